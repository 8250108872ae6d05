/*
 * Tests the interstitial ad layer using a scripted provider stub and a letter-logging delegate.
 * They cover the controller's fallback order over a provider collection, the more-games controller
 * reloading after a close, and the base class's rule that each load or show answers its delegate
 * once, through Gdx.app.postRunnable. The mocked Gdx.app either runs posted work at once or queues
 * it, so a test can look at state before and after the game thread would run it.
 */
package com.ixsazo.freecandy;

import static com.ixsazo.freecandy.InterstitialInterface.Provider.*;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.Test;

public class InterstitialsTest {
    /** A provider that answers a load with loaded (TRUE), no-fill (FALSE) or not at all (null). */
    static class P extends InterstitialInterface.Fundamentals {
        final Boolean fill;
        /**
         * Counters let a test assert how many times the controller asked this provider to load or
         * to show.
         */
        int loads, shows;

        P(Provider p, Boolean fill) {
            super(p);
            this.fill = fill;
        }

        protected void performLoad() {
            loads++;
            // A null fill leaves the load unanswered, so a test can fire loaded, error or close by
            // hand in any order.
            if (fill != null) {
                if (fill) loaded(); else error();
            }
        }

        protected void performShow() {
            shows++;
        }

        void loaded() { onProviderInterstitialLoaded(); }
        void error() { onProviderInterstitialError(); }
        void close() { onProviderInterstitialClosed(); }

        public void isLoaded(InterstitialInterface.Delegate d) {
        }
    }

    /**
     * Logs each callback as one letter, so the order of notifications compares as a string such as
     * "LN".
     */
    static class D extends InterstitialInterface.Delegate {
        final StringBuilder log = new StringBuilder();
        public void onLoaded(InterstitialInterface i) { log.append("L"); }
        public void onNoFill(InterstitialInterface i) { log.append("N"); }
        public void onClosed(InterstitialInterface i) { log.append("C"); }
    }

    /**
     * Runnables held back while runAtOnce is false; a test pops and runs them to stand for the
     * game thread's next frame.
     */
    final Array<Runnable> queued = new Array<>();
    boolean runAtOnce = true;

    @Before
    public void setUp() {
        Gdx.app = mock(Application.class);
        // The first argument of postRunnable runs at once or is queued, depending on runAtOnce at
        // the moment of posting.
        doAnswer(i -> {
            Runnable r = i.getArgument(0);
            if (runAtOnce) r.run(); else queued.add(r);
            return null;
        }).when(Gdx.app).postRunnable(any());
    }

    private static InterstitialCollection collection(P... ps) {
        InterstitialCollection.Builder b = new InterstitialCollection.Builder();
        for (P p : ps) b.addInterstitial(p);
        return b.build();
    }

    @Test
    public void controllerFallsBackInOrderShowsLoadedAndTellsDelegatesOnClose() {
        // Expected order with providers MOPUB, ADMOB, CHARTBOOST, UNKNOWN: MOPUB has no stub here,
        // ADMOB loads but reports no fill, CHARTBOOST fills, and UNKNOWN never loads because a
        // fill was already found.
        P unknown = new P(UNKNOWN, true), admob = new P(ADMOB, false), chartboost = new P(CHARTBOOST, true);
        InterstitialsController c = new InterstitialsController(collection(unknown, admob, chartboost));
        c.setProviders(new InterstitialInterface.Provider[] {MOPUB, ADMOB, CHARTBOOST, UNKNOWN});
        int[] closed = {0};
        c.addDelegate(controller -> { assertSame(c, controller); closed[0]++; });
        c.launchLoadFlow();
        assertEquals(1, admob.loads);
        assertEquals(1, chartboost.loads);
        assertEquals(0, unknown.loads);
        c.showLoadedInterstitial();
        assertEquals(1, chartboost.shows);
        assertEquals(0, admob.shows + unknown.shows);
        assertEquals(0, closed[0]);
        chartboost.close();
        assertEquals(1, closed[0]);
        // Showing again after the close does not show chartboost a second time; its count stays at
        // 1.
        c.showLoadedInterstitial();
        assertEquals(1, chartboost.shows);
    }

    @Test
    public void moreGamesReloadsWhenClosed() {
        // The more-apps chartboost stub never fills, so each load flow falls through to the
        // unknown more-apps stub; the plain UNKNOWN stub never loads here.
        P chartboost = new P(CHARTBOOST_MORE_APPS, false), more = new P(UNKNOWN_MORE_APPS, true),
                plain = new P(UNKNOWN, true);
        PebleZen game = new PebleZen(collection(plain, chartboost, more), new IapInterface.IapUniversal(),
                new BannerInterface.BannerUniversal());
        game.moreGames.launchLoadFlow();
        game.moreGames.showLoadedInterstitial();
        assertEquals(1, more.shows);
        // Closing starts a new load flow, which is why both more-apps stubs reach two loads and
        // the second show succeeds.
        more.close();
        assertEquals(2, chartboost.loads);
        assertEquals(2, more.loads);
        assertEquals(0, plain.loads);
        game.moreGames.showLoadedInterstitial();
        assertEquals(2, more.shows);
    }

    @Test
    public void fundamentalsNotifyEachDelegateOnceOnTheGameThread() {
        runAtOnce = false;
        P p = new P(ADMOB, null);
        D replaced = new D(), load = new D(), show = new D();
        // The second load takes over from the first delegate; only the latest one hears the
        // result.
        p.load(replaced);
        p.load(load);
        // Of loaded, error and close fired together, only the first reaches the delegate, and just
        // one runnable is queued for it.
        p.loaded();
        p.error();
        p.close();
        assertEquals(1, queued.size);
        assertEquals("", load.log.toString());
        queued.pop().run();
        assertEquals("L", load.log.toString());
        assertEquals("", replaced.log.toString());
        p.load(load);
        // Reversed order: the error comes first, so N is logged and the later loaded is dropped.
        p.error();
        p.loaded();
        queued.pop().run();
        assertEquals("LN", load.log.toString());
        p.show(show);
        // Two closes after one show still give a single C.
        p.close();
        p.close();
        queued.pop().run();
        assertEquals(0, queued.size);
        assertEquals("C", show.log.toString());
    }
}
