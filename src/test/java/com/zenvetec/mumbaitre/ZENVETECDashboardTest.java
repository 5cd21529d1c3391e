/*
 * Checks the dashboard in Robolectric after launching it through the manifest's launcher. Tests
 * swap in adapters built from inline JSON, idle the main looper and read texts, colours,
 * visibilities and backgrounds of the rows. inMinutes sets market close times relative to the
 * current clock, with the default time zone shifted so local time sits near noon. Clicks are
 * checked through started intents, toasts, the vibrator and the text-to-speech shadows.
 */
package com.zenvetec.mumbaitre;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zenvetec.mumbaitre.ZENVETECAdapter.Referal;
import com.zenvetec.mumbaitre.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.mumbaitre.ZENVETECAdapter.WithdrawAdapter;
import com.zenvetec.mumbaitre.model.DashboardGame;
import com.zenvetec.mumbaitre.model.PaymentResponseData;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The very tall screen lets every row of each list be laid out at once, which the child counts in
 * the first test rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2600dp")
public class ZENVETECDashboardTest {

    private ZENVETECDashboard dashboard;

    @Before
    public void launch() throws Exception {
        // Local time is mid-day, so close times two hours either side stay on today
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Example: at 20:xx UTC the offset is 12 - 20 = -8, giving GMT-08:00 and a local time of
        // 12:xx. Offsets span +12 to -11 as the UTC hour runs from 0 to 23.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        // setup runs the activity through create, start, resume and visible, so its lists are
        // already bound. The cast holds only while the launcher activity is the dashboard.
        dashboard = (ZENVETECDashboard) ZENVETECDashboardRun.launch().setup().get();
    }

    /**
     * Returns the local clock shifted by the given minutes, as HH:mm. Seconds are dropped, so
     * inMinutes(120) lies between 1:59:00 and 2:00:00 ahead, which is why the countdown is matched
     * as 01:59:ss or 02:00:00.
     */
    private static String inMinutes(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time.getTime());
    }

    /**
     * Gson accepts this lenient JSON with unquoted names and single quotes. time1 is also written
     * as time2, so a row's open and close texts both come from it.
     */
    private static String game(String name, String status, String close, String time1) {
        return String.format("{game_name:'%s',market_status:'%s',result:'123-45-678',open_time:'09:00',"
                + "close_time:'%s',time1:'%s',time2:'%s'}", name, status, close, time1, time1);
    }

    private static <T> List<T> json(Class<T[]> type, String... items) {
        // The items are parsed as one array, in the order given.
        return Arrays.asList(new Gson().fromJson("[" + String.join(",", items) + "]", type));
    }

    /** Puts the adapter into the dashboard's list, as the dashboard does, and lays it out. */
    private RecyclerView show(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = dashboard.findViewById(id);
        list.setAdapter(adapter);
        // Idling runs the pending layout, so the rows exist before getChildAt reads them. The
        // layout manager the dashboard set is kept.
        shadowOf(getMainLooper()).idle();
        return list;
    }

    private View market(String mode, String game) {
        // Each call replaces the games adapter with a one-market list and returns its only row.
        // mode is passed as the adapter's third argument.
        return show(R.id.games, new Referal(dashboard, json(DashboardGame[].class, game), mode)).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private long vibrated() {
        return shadowOf((Vibrator) dashboard.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void startShowsEveryItemOfTheDataFiles() throws Exception {
        // Each expected count is the length of the asset's JSON array, so an entry the list drops
        // or repeats fails the test.
        assertEquals(count("sliders.json"), ((ViewPager) dashboard.findViewById(R.id.slider)).getAdapter().getCount());
        int[] lists = {R.id.games, R.id.wallet, R.id.withdraw};
        String[] files = {"games.json", "wallet.json", "withdraw.json"};
        for (int i = 0; i < lists.length; i++) {
            // The file name is the assertion message, so a failure names the list that differs.
            assertEquals(files[i], count(files[i]), ((RecyclerView) dashboard.findViewById(lists[i])).getChildCount());
        }
    }

    private int count(String file) throws Exception {
        return new JSONArray(new String(dashboard.getAssets().open(file).readAllBytes())).length();
    }

    @Test
    public void marketRowsShowStatusTimesAndCountdown() {
        // The markets cover status 1 with the close two hours ahead and two hours behind, status
        // 0, times that do not parse, and a market with no close_time or time2.
        RecyclerView list = show(R.id.games, new Referal(dashboard, json(DashboardGame[].class,
                game("RUNNING", "1", inMinutes(120), "14:05"),
                game("CLOSED", "1", inMinutes(-120), "14:05"),
                game("HOLIDAY", "0", inMinutes(120), "14:05"),
                game("UNKNOWN", "1", "soon", "late"),
                "{game_name:'NO CLOSE',market_status:'1',time1:'09:00'}"), "0"));

        View running = list.getChildAt(0);
        assertEquals("RUNNING", text(running, R.id.gamename1));
        assertEquals(dashboard.getString(R.string.market_running), text(running, R.id.availble));
        assertEquals(Color.parseColor("#088E0C"), colour(running, R.id.availble));
        assertEquals(View.VISIBLE, visibility(running, R.id.btnPlay));
        assertEquals(View.GONE, visibility(running, R.id.close));
        assertTrue(text(running, R.id.txtTime).matches("01:59:\\d\\d|02:00:00"));
        // time1 14:05 is shown in twelve-hour form on both sides.
        assertEquals("Open ► 02:05 PM | Close ► 02:05 PM", text(running, R.id.time));

        View closed = list.getChildAt(1);
        assertEquals(dashboard.getString(R.string.market_close), text(closed, R.id.availble));
        assertEquals(Color.parseColor("#971307"), colour(closed, R.id.availble));
        assertEquals(View.VISIBLE, visibility(closed, R.id.close));
        assertEquals(View.GONE, visibility(closed, R.id.btnPlay));
        // A close already past shows zero rather than a negative time.
        assertEquals("00:00:00", text(closed, R.id.txtTime));

        View holiday = list.getChildAt(2);
        assertEquals(dashboard.getString(R.string.holiday), text(holiday, R.id.availble));
        assertEquals(View.VISIBLE, visibility(holiday, R.id.close));
        // Status 0 overrides a close that is still ahead: the row shows a holiday, not a running
        // market.
        assertEquals(View.GONE, visibility(holiday, R.id.btnPlay));

        View unknown = list.getChildAt(3);
        // Close times that are not HH:mm give dashes, and a time1 that does not parse is shown as
        // written.
        assertEquals("--:--:--", text(unknown, R.id.txtTime));
        assertEquals("Open ► late | Close ► late", text(unknown, R.id.time));
        assertEquals("--:--:--", text(list.getChildAt(4), R.id.txtTime));
    }

    @Test
    public void countdownReachingTheCloseShowsTheMarketClosed() {
        View row = market("0", game("SOON", "1", inMinutes(2), "09:00"));
        // Moving the looper clock three minutes takes the countdown past a close that was two
        // minutes ahead.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("00:00:00", text(row, R.id.txtTime));
        assertEquals(dashboard.getString(R.string.market_close), text(row, R.id.availble));
        // A market that closes while shown turns Color.RED, unlike the colour a market already
        // closed at bind time gets.
        assertEquals(Color.RED, colour(row, R.id.availble));
        assertEquals(View.VISIBLE, visibility(row, R.id.close));
        assertEquals(View.GONE, visibility(row, R.id.btnPlay));
    }

    @Test
    public void playOnARunningMarketOpensItsGameStage() {
        String close = inMinutes(120);
        market("0", game("RUNNING", "1", close, "09:00")).findViewById(R.id.btnPlay).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ZENVETECGameStage.class.getName(), intent.getComponent().getClassName());
        // The mode given to the adapter travels as the para extra.
        assertEquals("0", intent.getStringExtra("para"));
        ZENVETECGameStage stage = Robolectric.buildActivity(ZENVETECGameStage.class, intent).setup().get();
        assertEquals("RUNNING", stage.getTitle().toString());
        TextView times = (TextView) ((ViewGroup) stage.findViewById(android.R.id.content)).getChildAt(0);
        // The stage shows open_time and close_time as received, not in the row's twelve-hour form.
        assertEquals("Open ► 09:00 | Close ► " + close, times.getText().toString());
    }

    @Test
    public void playOnAClosedOrHolidayMarketOrInAnotherModeOpensNothing() {
        market("0", game("CLOSED", "1", inMinutes(-120), "09:00")).findViewById(R.id.btnPlay).performClick();
        // Play on a closed market vibrates for 100 ms and shows the closed toast.
        assertEquals(100, vibrated());
        assertEquals(dashboard.getString(R.string.market_close), ShadowToast.getTextOfLatestToast());

        market("0", game("HOLIDAY", "0", inMinutes(120), "09:00")).findViewById(R.id.btnPlay).performClick();
        // A holiday market toasts market_off instead.
        assertEquals(dashboard.getString(R.string.market_off), ShadowToast.getTextOfLatestToast());

        // Resetting the toasts lets the null check below see only what the next click does.
        ShadowToast.reset();
        market("1", game("RUNNING", "1", inMinutes(120), "09:00")).findViewById(R.id.btnPlay).performClick();
        assertNull(ShadowToast.getLatestToast());
        // In mode "1", Play on a running market neither toasts nor starts an activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void chartOpensTheChartOfItsMarket() {
        market("0", game("NIGHT", "1", inMinutes(120), "09:00")).findViewById(R.id.chart).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // The chart intent carries the market name, which cha shows as its title.
        assertEquals("NIGHT", intent.getStringExtra("market"));
        assertEquals("NIGHT", Robolectric.buildActivity(cha.class, intent).setup().get().getTitle().toString());
    }

    @Test
    public void closedButtonVibratesToastsAndSpeaksThroughOneEngine() {
        View row = market("0", game("CLOSED", "1", inMinutes(-120), "09:00"));
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ((RecyclerView) row.getParent()).getAdapter().notifyItemChanged(0);
        shadowOf(getMainLooper()).idle();
        // Rebinding the row must not create a second TextToSpeech: the engine caught after the
        // first bind is still the latest instance.
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
        row.findViewById(R.id.close).performClick();
        assertEquals(100, vibrated());
        assertEquals(dashboard.getString(R.string.market_close), ShadowToast.getTextOfLatestToast());
        // The spoken text is a separate string from the toast.
        assertEquals(dashboard.getString(R.string.market_close_speak), shadowOf(engine).getLastSpokenText());
    }

    @Test
    public void sliderPageShowsItsImageOnceLoaded() throws Exception {
        ImageView page = (ImageView) ((ViewPager) dashboard.findViewById(R.id.slider)).getChildAt(0);
        // awaitImage polls for at most about five seconds while idling the looper, and the page
        // must have a drawable by then.
        ZENVETECDashboardRun.awaitImage(page);
        assertNotNull(page.getDrawable());
    }

    @Test
    public void walletRowsSignAndColourTheAmountByType() {
        RecyclerView list = show(R.id.wallet, new WalletHistoryAdapter(dashboard, json(PaymentResponseData[].class,
                "{remark:'Deposit',date:'14-12-2026',time:'10:15 AM',type:'received',amount:'500'}",
                "{remark:'Bid',date:'14-12-2026',time:'01:20 PM',type:'debit',amount:'100'}",
                "{remark:'Other',date:'15-12-2026',time:'09:00 AM',type:'',amount:'50'}")));
        View received = list.getChildAt(0);
        assertEquals("Deposit", text(received, R.id.remark));
        // Date and time are joined by " , ".
        assertEquals("14-12-2026 , 10:15 AM", text(received, R.id.date));
        // Type received signs the amount with + and gives it its own colour. Type debit signs it
        // with - and keeps the remark's colour.
        assertEquals("+ 500", text(received, R.id.amount));
        assertEquals(Color.parseColor("#349738"), colour(received, R.id.amount));
        View spent = list.getChildAt(1);
        assertEquals("- 100", text(spent, R.id.amount));
        assertEquals(colour(spent, R.id.remark), colour(spent, R.id.amount));
        View untyped = list.getChildAt(2);
        // An empty type leaves the amount text empty, although the amount is 50.
        assertEquals("", text(untyped, R.id.amount));
        assertEquals(colour(untyped, R.id.remark), colour(untyped, R.id.amount));
    }

    @Test
    public void withdrawalRowsColourAndBadgeByStatus() {
        RecyclerView list = show(R.id.withdraw, new WithdrawAdapter(dashboard, json(PaymentResponseData[].class,
                "{remark:'Paid',date:'13-12-2026',time:'09:40 AM',amount:'1000',status:'success',mode:'UPI'}",
                "{remark:'Waiting',date:'15-12-2026',time:'06:10 PM',amount:'400',status:'pending',mode:'Bank'}",
                "{remark:'Refused',date:'15-12-2026',time:'08:00 PM',amount:'250',status:'rejected',mode:'Paytm'}",
                "{remark:'Unknown',date:'15-12-2026',time:'09:00 PM',amount:'75',mode:'Cash'}")));
        // Index i holds the expected colour, badge and mode for the statuses success, pending and
        // rejected.
        String[] colours = {"#4bab43", "#FFC107", "#ea3333"};
        int[] badges = {R.drawable.button_design3, R.drawable.button_design6, R.drawable.button_design2};
        String[] modes = {"UPI", "Bank", "Paytm"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // The divider's background and the amount's text share the status colour.
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) row.findViewById(R.id.div).getBackground()).getColor());
            assertEquals(Color.parseColor(colours[i]), colour(row, R.id.amount));
            assertEquals(modes[i], text(row, R.id.type));
            // getCreatedFromResId tells which drawable resource the badge came from.
            assertEquals(badges[i], shadowOf(row.findViewById(R.id.type).getBackground()).getCreatedFromResId());
        }
        assertEquals("- 1000", text(list.getChildAt(0), R.id.amount));
        assertEquals("13-12-2026 , 09:40 AM", text(list.getChildAt(0), R.id.date));
        View unknown = list.getChildAt(3);
        // With no status, the amount is still signed with -, but the mode text is empty and the
        // badge has no background.
        assertEquals("- 75", text(unknown, R.id.amount));
        assertEquals("", text(unknown, R.id.type));
        assertNull(unknown.findViewById(R.id.type).getBackground());
    }
}
