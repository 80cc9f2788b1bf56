/*
 * Drives an error panel built from a data binding. It is hidden on construction and shown with a
 * message and a reload button. Pressing reload swaps the button for a progress spinner and then
 * runs the caller's reload action, and the panel stays in that loading state until show or
 * setLoading(false) is called.
 */
package com.alletia.estrenos.objects;

import android.text.TextUtils;
import android.view.View;

import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.ErrorBinding;
import com.alletia.sbaseobjects.objects.SFragmentActivity;

public class ErrorScreen
{
    private final ErrorBinding mBinding;

    public ErrorScreen(ErrorBinding binding, Runnable onReload)
    {
        mBinding = binding;
        mBinding.getRoot().setVisibility(View.GONE);

        mBinding.reload.setOnClickListener(v -> {
            // Loading is switched on before onReload runs, so the spinner replaces the button even
            // if the reload finishes at once.
            setLoading(true);
            onReload.run();
        });
    }

    public void setImage()
    {
        mBinding.image.setVisibility(View.VISIBLE);
    }

    public void show(String wsErrorMessage)
    {
        mBinding.getRoot().setVisibility(View.VISIBLE);
        // A null or empty message falls back to the default error string.
        if(TextUtils.isEmpty(wsErrorMessage))
        {
            mBinding.message.setText(R.string.errorLayout_text);
        }
        else
        {
            mBinding.message.setText(wsErrorMessage);
        }
        mBinding.progress.setVisibility(View.GONE);
        mBinding.reload.setVisibility(View.VISIBLE);
        // Repeats the two visibility changes above, but also animates the button container.
        setLoading(false);
    }

    /**
     * Keeps whatever message was set before and runs no animation.
     */
    public void show()
    {
        mBinding.getRoot().setVisibility(View.VISIBLE);
        mBinding.progress.setVisibility(View.GONE);
        mBinding.reload.setVisibility(View.VISIBLE);
    }

    public void setLoading(boolean isLoading)
    {
        SFragmentActivity.anima(mBinding.btnContainer);
        mBinding.progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mBinding.reload.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
    }

    public void hide()
    {
        // Animates only when the panel is visible, so repeated hide calls do nothing.
        if(mBinding.getRoot().getVisibility() == View.VISIBLE)
        {
            SFragmentActivity.anima(mBinding.getRoot());
            mBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same message fallback as show, but then hides both the reload button and the title,
     * so the user cannot retry from here.
     */
    public void showSearchError(String message)
    {
        show(message);
        mBinding.reload.setVisibility(View.GONE);
        mBinding.title.setVisibility(View.GONE);
    }
}
