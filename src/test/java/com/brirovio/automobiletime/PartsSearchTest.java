/*
 * Exercises the parts-search tab of HomeFragmentActivity (tab 1): how the search button and field
 * colours react to typing, VIN lookup of the car type, the car-type picker and the part-type and
 * part-brand pickers in popup windows, search intents with their saved history, and photo OCR of
 * OE codes and VINs. Each test gets a fresh activity from openTab, with StubServer running. The
 * private helpers type text, click views and idle the main looper, so text watchers, popups and
 * network answers settle before each assertion.
 */
package com.brirovio.automobiletime;

import static com.brirovio.automobiletime.AppTestSupport.littleDialogText;
import static com.brirovio.automobiletime.AppTestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.brirovio.automobiletime.activities.*;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PartsSearchTest {
    private HomeFragmentActivity a;

    @Before
    public void openTab() {
        AppTestSupport.startServer();
        Context c = RuntimeEnvironment.getApplication();
        a = Robolectric.buildActivity(HomeFragmentActivity.class, c.getPackageManager()
                .getLaunchIntentForPackage(c.getPackageName()).putExtra("tab", 1)).setup().get();
    }

    @Test
    public void searchButtonAndColoursFollowTheWatchers() {
        int orange = a.getColor(R.color.effective_word_color), blue = a.getColor(R.color.blue_top);
        // Four characters do not enable the search; five do, and turn the OE field orange.
        type(R.id.oecode_edt, "1234");
        assertFalse(canSearch());
        type(R.id.oecode_edt, "12345");
        assertTrue(canSearch() && color(R.id.oecode_edt) == orange);
        // Without an OE code, car type plus part name enable the search, and both fields turn
        // orange.
        type(R.id.cartype_edt, "大众 朗逸");
        type(R.id.oecode_edt, "");
        assertFalse(canSearch());
        type(R.id.partname_edt, "机油滤清器");
        assertTrue(canSearch() && color(R.id.cartype_edt) == orange && color(R.id.partname_edt) == orange);
        // A valid OE code takes over again: the search stays enabled and the other two fields go
        // back to blue.
        type(R.id.oecode_edt, "12345");
        assertTrue(canSearch() && color(R.id.cartype_edt) == blue && color(R.id.partname_edt) == blue);
    }

    @Test
    public void vinLooksUpTheCarType() throws Exception {
        // A VIN fills the car type from the server's answer; clearing the VIN empties the car type
        // at once.
        type(R.id.vin_edt, "LSVAB2187K2123456");
        waitUntil(() -> text(R.id.cartype_edt).equals("上汽大众 2019款"));
        type(R.id.vin_edt, "");
        assertEquals("", text(R.id.cartype_edt));
        // A VIN with an unknown prefix gets the server's unknown-manufacturer message in the
        // little dialog.
        type(R.id.vin_edt, "ZZZAB2187K2123456");
        waitUntil(() -> "未知的车辆制造商".equals(littleDialogText()));
    }

    @Test
    public void carTypePickerWalksBrandModelYear() throws Exception {
        // With the server down the arrow's request ends in the error dialog; the second tap opens
        // the popup.
        AppTestSupport.failsWhileServerDown(() -> click(R.id.cartype_arrow));
        click(R.id.cartype_arrow);
        View p = popup();
        // Touching the letter bar at D must select the D header row of the brand list.
        assertEquals("D", letter(p, R.id.typeListView, 'D'));
        pick(p.findViewById(R.id.typeListView), "大众");
        ListView models = p.findViewById(R.id.oneListView);
        // Models and years each come from the server after a pick, so the test waits for each
        // adapter.
        waitUntil(() -> models.getAdapter() != null);
        pick(models, "朗逸");
        ExpandableListView years = p.findViewById(R.id.nd_ev);
        waitUntil(() -> years.getExpandableListAdapter() != null);
        // The first child of the first year group is a full car name; clicking it copies the name
        // into cartype_edt, and it must start with brand, model and a year beginning "20".
        View car = years.getExpandableListAdapter().getChildView(0, 0, true, null, years);
        String name = text(car, R.id.foundation_name_tv);
        click(car);
        assertTrue(name.startsWith("大众 朗逸 20") && name.equals(text(R.id.cartype_edt)));
    }

    @Test
    public void partTypeAndBrandPickersFillTheirFields() throws Exception {
        click(R.id.partname_arrow);
        pick(popup().findViewById(R.id.listview), "机油滤清器");
        assertEquals("机油滤清器", text(R.id.partname_edt));
        // partname_pp_rl opens the part-brand popup, which has its own letter bar.
        click(R.id.partname_pp_rl);
        View p = popup();
        assertEquals("M", letter(p, R.id.brandListView, 'M'));
        pick(p.findViewById(R.id.brandListView), "曼牌");
        assertEquals("曼牌", text(R.id.partname_pp_tv));
        // The search intent carries the ids of the picked part type, its parent and the brand, as
        // strings.
        Intent s = search("5Q0819653", "", "机油滤清器");
        assertEquals("101 100 3", s.getStringExtra("partname_id") + " "
                + s.getStringExtra("partname_parent_id") + " " + s.getStringExtra("partname_pp_id"));
    }

    @Test
    public void searchSavesHistoryAndListsGoodsOrNone() throws Exception {
        ((CheckBox) ((ViewGroup) v(R.id.cone_ll)).getChildAt(1)).setChecked(true);
        ((CheckBox) ((ViewGroup) v(R.id.ctwo_ll)).getChildAt(0)).setChecked(true);
        // The two ticked boxes give the quality string checked below, and the same search runs
        // twice, yet the history later lists the code only once.
        Intent found = search("06A115561B", "大众 朗逸", "机油滤清器");
        search("06A115561B", "大众 朗逸", "机油滤清器");
        assertEquals("品牌,拆车", found.getStringExtra("partname_pz"));
        // With the server down, the results screen must fail the same way before a working one is
        // built.
        AppTestSupport.failsWhileServerDown(() -> Robolectric.buildActivity(FoundationSearchActivity.class, found).setup());
        ListView goods = Robolectric.buildActivity(FoundationSearchActivity.class, found).setup().get()
                .findViewById(R.id.goods_lv);
        waitUntil(() -> goods.getCount() == 1);
        assertEquals("博世 机油滤清器", text(goods.getAdapter().getView(0, null, goods), R.id.goods_name_tv));
        ((CheckBox) ((ViewGroup) v(R.id.cone_ll)).getChildAt(1)).setChecked(false);
        ((CheckBox) ((ViewGroup) v(R.id.ctwo_ll)).getChildAt(0)).setChecked(false);
        Intent noneFound = search("12345678", "", "");
        assertEquals("", noneFound.getStringExtra("partname_pz"));   // no quality left over
        Activity none = Robolectric.buildActivity(FoundationSearchActivity.class, noneFound).setup().get();
        waitUntil(() -> none.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        // History is comma-joined in search order, and the repeated code appears once; the empty
        // car type and part name of the second search add nothing.
        assertEquals("06A115561B,12345678", SharedPreferencesUtil.getOEMHistory(a));
        assertEquals("大众 朗逸 机油滤清器", SharedPreferencesUtil.getCarAndPartnameHistory(a));
        // Opening a history panel and tapping its first record fills the fields back in.
        click(R.id.history_oem_rl);
        firstRecord(R.id.oem_history_ll);
        assertEquals("06A115561B", text(R.id.oecode_edt));
        click(R.id.history_cartype_rl);
        firstRecord(R.id.partname_history_ll);
        assertEquals("大众 朗逸|机油滤清器", text(R.id.cartype_edt) + "|" + text(R.id.partname_edt));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels to decode and encode
    public void photoOcrFillsOeAndVin() throws Exception {
        // With storage unmounted, the first dialog item (the camera) is refused with the SD-card
        // message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.oe_img);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("SD卡异常，请检查SD卡！", littleDialogText());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the host keeps the storage root apart from the public directories; one root, as on a device
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        click(R.id.oe_img);   // the camera is cancelled: nothing to crop
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A cancelled camera result must not start the crop activity.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // The code read from the picture must fill the field; recognition runs asynchronously,
        // hence the wait.
        photo(R.id.oe_img, "6Q115561B");
        waitUntil(() -> text(R.id.oecode_edt).equals("6Q115561B"));
        // A photographed VIN goes through the same car-type lookup as a typed one.
        photo(R.id.cartype_img, "LSVAB2187K2123456");
        waitUntil(() -> text(R.id.cartype_edt).equals("上汽大众 2019款"));
    }

    // camera returns; crop writes a picture of the code and returns
    private void photo(int icon, String code) throws Exception {
        click(icon);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera returns OK with no data, and the app then starts a crop whose EXTRA_OUTPUT
        // path this helper writes to.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picture is 300×60 and white, with the code drawn in black 26-point bold monospace at
        // (8, 40), saved as a JPEG where the crop result is expected.
        BufferedImage img = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.fillRect(0, 0, 300, 60); // white
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 8, 40);
        ImageIO.write(img, "jpg", new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private Intent search(String oe, String car, String part) {
        type(R.id.oecode_edt, oe);
        type(R.id.cartype_edt, car);
        type(R.id.partname_edt, part);
        // The helper returns the intent the tap started, or null when nothing was started because
        // the search was not enabled.
        click(R.id.sure_tv);
        return shadowOf(a).getNextStartedActivity();
    }

    private View popup() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Popups open after server data arrives, so the test waits until the newest popup is
        // showing.
        waitUntil(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        return app.getLatestPopupWindow().getContentView();
    }

    // touches the letter bar at c; the header the list then selects
    private String letter(View popup, int list, char c) {
        idle();
        View bar = popup.findViewById(R.id.mLettersView);
        long t = SystemClock.uptimeMillis();
        // Action 0 is ACTION_DOWN at x 5, with y in the middle of the letter's band: the bar is
        // split into 26 equal bands from A, so for D, y = height × 3.5 / 26.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, 5, bar.getHeight() * (c - 'A' + 0.5f) / 26, 0));
        idle();
        // The result is the letter header of the row the list selected after the touch.
        return text(((ListView) popup.findViewById(list)).getSelectedView(), R.id.foundation_letter_tv);
    }

    private void pick(ListView l, String name) {
        // Rows are built from the adapter, the first row whose name matches is clicked, and the
        // test fails with the name if no row matches.
        for (int i = 0; i < l.getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            if (name.equals(text(row, R.id.foundation_name_tv))) {
                click(row);
                return;
            }
        }
        fail(name);
    }
    private boolean canSearch() {
        // The button counts as enabled when its background was inflated from mipmap sure_click.
        return shadowOf(v(R.id.sure_tv).getBackground()).getCreatedFromResId() == R.mipmap.sure_click;
    }
    private int color(int id) { return ((TextView) v(id)).getCurrentTextColor(); }
    private void type(int id, String s) { ((TextView) v(id)).setText(s); }
    private String text(int id) { return text(a.getWindow().getDecorView(), id); }
    private static String text(View root, int id) {
        TextView t = root.findViewById(id);
        // Returns null when the root has no view with that id.
        return t == null ? null : t.getText().toString();
    }
    private void click(int id) { click(v(id)); }
    private static void click(View view) { view.performClick(); idle(); }
    /**
     * A history record is the first child of the first row in that history layout.
     */
    private void firstRecord(int list) { click(((ViewGroup) ((ViewGroup) v(list)).getChildAt(0)).getChildAt(0)); }
    private <T extends View> T v(int id) { return a.findViewById(id); }
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
}
