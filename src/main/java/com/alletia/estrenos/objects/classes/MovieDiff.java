package com.alletia.estrenos.objects.classes;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.alletia.estrenos.datamanager.database.model.Model_Movie;

import java.util.List;

/**
 * Diff between two lists of movies: rows are the same movie by id. A row's month header depends on
 * the date of the row above, so a row whose row above changed date counts as changed too.
 */
public class MovieDiff extends DiffUtil.Callback
{
    private final List<Model_Movie> oldList;
    private final List<Model_Movie> newList;

    public MovieDiff(List<Model_Movie> oldList, List<Model_Movie> newList)
    {
        super();
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize()
    {
        return oldList.size();
    }

    @Override
    public int getNewListSize()
    {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        String oldAbove = oldItemPosition == 0 ? null : oldList.get(oldItemPosition - 1).getDate();
        String newAbove = newItemPosition == 0 ? null : newList.get(newItemPosition - 1).getDate();
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition))
                && TextUtils.equals(oldAbove, newAbove);
    }
}
