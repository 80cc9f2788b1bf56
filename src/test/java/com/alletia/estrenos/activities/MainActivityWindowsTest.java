package com.alletia.estrenos.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alletia.estrenos.R;
import com.alletia.estrenos.fragments.EnCarteleraFragment;
import com.alletia.sbaseobjects.views.SMenu;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localservices.MovieService;
import localservices.MovieServiceRule;

import static com.alletia.estrenos.activities.MainScreen.config;
import static com.alletia.estrenos.activities.MainScreen.day;
import static com.alletia.estrenos.activities.MainScreen.fragment;
import static com.alletia.estrenos.activities.MainScreen.idle;
import static com.alletia.estrenos.activities.MainScreen.open;
import static com.alletia.estrenos.activities.MainScreen.service;
import static com.alletia.estrenos.activities.MainScreen.titles;
import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's menu and the windows it opens (home, edition, notifications), back, the top bar
 * on scroll and the "section" extra, against the movie service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityWindowsTest {

    @Rule
    public MovieServiceRule rule = new MovieServiceRule();

    private final List<MovieService> services = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void close() {
        controller.pause().stop().destroy();
        services.forEach(MovieService::stop);
    }

    /**
     * dvd opens the home list in the home colour (a tap opens the detail as a home release, a long
     * tap tells the title), edition the current edition in its place, push the notifications, film
     * the tabs; back leaves each window for the tabs, then closes the menu, then leaves the app.
     */
    @Test
    public void theMenuOpensEachWindowAndBackReturnsToTheTabsThenLeaves() throws Exception {
        currentEdition();
        start(new Intent());
        View tabs = main.findViewById(R.id.viewPager);

        menu(R.id.dvd);
        View home = main.findViewById(R.id.relativeDvd);
        assertTrue(home.isShown());
        assertFalse(tabs.isShown());
        assertEquals(ContextCompat.getColor(main, R.color.colorDomestic), color(R.id.layoutTopDvd));
        RecyclerView homeList = home.findViewById(R.id.lista);
        await(() -> homeList.getChildCount() == 3);
        assertEquals(Arrays.asList("Kilómetro cero", "La casa del acantilado", "Operación Medianoche"), titles(homeList));
        homeList.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("domestic", false));
        menu(R.id.edition);
        assertFalse(home.isShown());
        main.onBackPressed();
        assertTrue(tabs.isShown());
        assertFalse(home.isShown());

        menu(R.id.edition);
        View edition = main.findViewById(R.id.relativeEdition);
        assertTrue(edition.isShown());
        assertEquals("Festival de Cine de Invierno", ((TextView) edition.findViewById(R.id.title)).getText().toString());
        assertEquals("Del 10 al 20 de December", ((TextView) edition.findViewById(R.id.date)).getText().toString());
        assertEquals(0xFF1565C0, color(R.id.titleEdition));
        RecyclerView editionList = edition.findViewById(R.id.listaEdition);
        await(() -> editionList.getChildCount() == 3);
        main.onBackPressed();
        assertTrue(tabs.isShown());
        assertFalse(edition.isShown());

        menu(R.id.push);
        View push = main.findViewById(R.id.pushContainer);
        assertTrue(push.isShown());
        assertFalse(tabs.isShown());
        menu(R.id.film);
        assertTrue(tabs.isShown());
        assertFalse(push.isShown());

        main.findViewById(R.id.openMenu).performClick();
        idle(600);
        main.onBackPressed();
        idle(600);
        assertFalse(((SMenu) main.findViewById(R.id.menu)).isOpen());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * With no current edition the edition button stays off and out of the open menu, and its
     * section leaves the tabs shown.
     */
    @Test
    public void withNoCurrentEditionTheEditionButtonIsOff() throws Exception {
        services.add(service(data -> data.add("editions", new JsonArray())));
        config();
        start(new Intent().putExtra(MainActivity.KEY_SECTION, MainActivity.SECTION_EDITION));
        assertTrue(main.findViewById(R.id.viewPager).isShown());
        assertFalse(main.findViewById(R.id.relativeEdition).isShown());

        main.findViewById(R.id.openMenu).performClick();
        idle(600);
        assertFalse(main.findViewById(R.id.edition).isEnabled());
        assertEquals(0f, main.findViewById(R.id.edition).getAlpha(), 0f);
        assertEquals(1f, main.findViewById(R.id.dvd).getAlpha(), 0f);
    }

    /**
     * "section" opens its window when MainActivity starts, and a later intent's section opens its
     * tab or window on the running screen.
     */
    @Test
    public void sectionOpensItsTabOrWindowAlsoOnANewIntent() throws Exception {
        currentEdition();
        start(new Intent().putExtra(MainActivity.KEY_SECTION, MainActivity.SECTION_DVD));
        assertTrue(main.findViewById(R.id.relativeDvd).isShown());

        controller.newIntent(new Intent(main, MainActivity.class).putExtra(MainActivity.KEY_SECTION, MainActivity.SECTION_PROXIMAMENTE));
        idle(600);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        assertTrue(tabs.isShown());
        assertEquals(MainActivity.SECTION_PROXIMAMENTE, tabs.getCurrentItem());
        assertTrue(main.findViewById(R.id.buscador).isShown());
        assertFalse(main.findViewById(R.id.relativeDvd).isShown());

        controller.newIntent(new Intent(main, MainActivity.class).putExtra(MainActivity.KEY_SECTION, MainActivity.SECTION_EDITION));
        idle(600);
        assertTrue(main.findViewById(R.id.relativeEdition).isShown());
        assertFalse(tabs.isShown());
    }

    /**
     * Scrolling a list down hides the top bar's logo and tab icons; scrolling up shows them again.
     */
    @Test
    public void scrollingDownHidesTheTopBarAndUpShowsIt() {
        start(new Intent().putExtra(MainActivity.KEY_SECTION, MainActivity.SECTION_CARTELERA));
        RecyclerView list = fragment(main, EnCarteleraFragment.class).mBinding.recyclerCartellera;
        await(() -> list.getChildCount() >= 3);
        View logo = main.findViewById(R.id.logo);
        View tabIcon = main.findViewById(R.id.tabImage);

        list.scrollBy(0, 300);
        idle(600);
        assertFalse(logo.isShown());
        assertFalse(tabIcon.isShown());
        list.scrollBy(0, -100);
        idle(600);
        assertTrue(logo.isShown());
        assertTrue(tabIcon.isShown());
    }

    private void start(Intent intent) {
        controller = open(intent);
        main = controller.get();
    }

    /**
     * The service's edition, current from yesterday to a month ahead, stored as the splash
     * stores it.
     */
    private void currentEdition() throws IOException {
        services.add(service(data -> {
            JsonObject edition = data.getAsJsonArray("editions").get(0).getAsJsonObject();
            edition.addProperty("strDateStart", day(-1));
            edition.addProperty("strDateEnd", day(30));
        }));
        config();
    }

    /**
     * Opens the menu and taps one of its buttons.
     */
    private void menu(int button) {
        main.findViewById(R.id.openMenu).performClick();
        idle(600);
        main.findViewById(button).performClick();
        idle(600);
    }

    private int color(int view) {
        return ((ColorDrawable) main.findViewById(view).getBackground()).getColor();
    }
}
