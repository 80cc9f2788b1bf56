/*
 * Checks the screens MovieDetailActivity leads to (the image gallery, the cast member's films and
 * photo), and checks ImageActivity, against the local movie service. Each test starts from a blank
 * Activity and opens screens through Manager. The helpers shared from MovieDetailActivityTest turn
 * each recorded intent into a running activity. An image counts as loaded only once it holds a
 * BitmapDrawable.
 */
package com.alletia.estrenos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localservices.MovieServiceRule;

import static com.alletia.estrenos.activities.MovieDetailActivityTest.open;
import static com.alletia.estrenos.activities.MovieDetailActivityTest.started;
import static com.alletia.estrenos.activities.MovieDetailActivityTest.storeList;
import static com.alletia.estrenos.activities.MovieDetailActivityTest.text;
import static com.alletia.estrenos.activities.MovieDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the detail opens from its image and cast strips, and the single image screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ImagesAndCastTest {

    @Rule
    public MovieServiceRule service = new MovieServiceRule();

    /**
     * A plain launching activity, made again for each test because JUnit creates a new instance
     * for every test method.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Waits until the view holds a BitmapDrawable; having no drawable, or a drawable of any other
     * type, keeps it waiting.
     */
    private static void untilLoaded(ImageView image) {
        until(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * A tapped image thumbnail opens the gallery of the movie's images on that image.
     */
    @Test
    public void galleryStartsAtTheTappedImage() {
        Manager.obreDetall(from, 1);
        MovieDetailActivity detail = open(from);
        RecyclerView thumbnails = detail.findViewById(R.id.galeria);
        // There are three thumbnails and index 1 is tapped, so the gallery must show 3 pages with
        // page 1 current.
        until(() -> thumbnails.getChildCount() == 3);
        thumbnails.getChildAt(1).performClick();

        GalleryActivity gallery = started(detail, GalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this finds the fragment at position 1, the tapped image.
        ImageView shown = gallery.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1")
                .getView().findViewById(R.id.image);
        untilLoaded(shown);
    }

    /**
     * ImageActivity shows one image with its message.
     */
    @Test
    public void imageShowsWithItsMessage() {
        // The image URL points at the local service, so the load can finish.
        Manager.obreImatge(from, service.getUrl() + "img/still/2-1.png", "Rodaje en el puerto");
        ImageActivity image = started(from, ImageActivity.class);
        assertEquals("Rodaje en el puerto", text(image, R.id.name));
        untilLoaded(image.findViewById(R.id.image));
    }

    /**
     * A tapped cast member opens that person's movies from the service; one of them opens its
     * detail, and the photo opens it large, in portrait and in landscape.
     */
    @Test
    public void castMemberShowsTheirMoviesAndPhoto() {
        // Stores the new releases first so that getMovie can find movie 1 locally for the detail.
        storeList("newreleases");
        Manager.obreDetall(from, DatamanagerEstrenos.getMovie(RuntimeEnvironment.getApplication(), 1));
        MovieDetailActivity detail = open(from);
        RecyclerView cast = detail.findViewById(R.id.cast);
        until(() -> cast.getChildCount() == 4);
        // Row 1 of the four cast rows is the member tapped below.
        assertEquals("Andrés Casal", ((TextView) cast.getChildAt(1).findViewById(R.id.name)).getText().toString());
        cast.getChildAt(1).performClick();

        CastMoviesActivity person = started(detail, CastMoviesActivity.class);
        RecyclerView movies = person.findViewById(R.id.list);
        until(() -> movies.getChildCount() == 4);
        // The toolbar shows the name in upper case, while the cast row and the photo screen keep
        // its normal spelling.
        assertEquals("ANDRÉS CASAL", ((CollapsingToolbarLayout) person.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("Ha participado en 3 películas", ((TextView) movies.getChildAt(0).findViewById(R.id.mas)).getText().toString());
        movies.getChildAt(2).findViewById(R.id.click).performClick();
        // The movie in row 2 of the person's list has id 4.
        assertEquals(4, shadowOf(person).getNextStartedActivity().getIntExtra(MovieDetailActivity.KEY_PELI_ID, 0));

        person.findViewById(R.id.click).performClick();
        // The same photo intent builds both screens below, one for each orientation.
        Intent photo = shadowOf(person).getNextStartedActivity();
        CastImageActivity portrait = Robolectric.buildActivity(CastImageActivity.class, photo).setup().get();
        assertEquals("Andrés Casal", text(portrait, R.id.name));
        untilLoaded(portrait.findViewById(R.id.image));
        // In portrait the name's top sits lower than the image's top.
        assertTrue(portrait.findViewById(R.id.name).getTop() > portrait.findViewById(R.id.image).getTop());

        // "+land" adds landscape to the current qualifiers. Only activities built afterwards use
        // it, so the portrait screen above keeps its layout.
        RuntimeEnvironment.setQualifiers("+land");
        CastImageActivity landscape = Robolectric.buildActivity(CastImageActivity.class, photo).setup().get();
        assertEquals("Andrés Casal", text(landscape, R.id.name));
        // In landscape the name begins at or after the image's right edge.
        assertTrue(landscape.findViewById(R.id.name).getLeft() >= landscape.findViewById(R.id.image).getRight());
    }
}
