/*
 * Runs a three-route parts search form: an OE code, a vehicle type (typed, filled from a VIN
 * lookup, or picked in a brand, series and year popup), and a part name with brand and quality
 * boxes. Text watchers and the on*Listener helpers share the string fields and the canSure flag,
 * and they recolour the inputs each time a value changes. Camera or gallery photos are cropped and
 * sent to OCR, and the result is written into the OE or VIN field. Popup lists send their picks
 * back through a local broadcast whose "type" extra selects the handler. The search button saves
 * history in SharedPreferences and opens FoundationSearchActivity with every field as an extra.
 */
package com.brirovio.automobiletime.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.activities.FoundationSearchActivity;
import com.brirovio.automobiletime.activities.HomeFragmentActivity;
import com.brirovio.automobiletime.adapter.FoundationCarTypeAdapter;
import com.brirovio.automobiletime.adapter.FoundationCarTypeSerialAdapter;
import com.brirovio.automobiletime.adapter.FoundationForYearAdapter;
import com.brirovio.automobiletime.adapter.FoundationPartnameBrandAdapter;
import com.brirovio.automobiletime.adapter.FoundationPartnameTypeAdapter;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.entity.BaseModel;
import com.brirovio.automobiletime.entity.BodyStringEntity;
import com.brirovio.automobiletime.entity.BrandListEntity;
import com.brirovio.automobiletime.entity.BrandListInfo;
import com.brirovio.automobiletime.entity.FoundationLastAllInfoEntity;
import com.brirovio.automobiletime.entity.PartnameBrandEntity;
import com.brirovio.automobiletime.entity.PartnameBrandInfo;
import com.brirovio.automobiletime.entity.PartnameTypeEntity;
import com.brirovio.automobiletime.entity.PartnameTypeInfo;
import com.brirovio.automobiletime.entity.PartnameTypeInfoList;
import com.brirovio.automobiletime.services.DataFetchService;
import com.brirovio.automobiletime.utils.DialogUtil;
import com.brirovio.automobiletime.utils.EditTextFontSetUtil;
import com.brirovio.automobiletime.utils.FileUtil;
import com.brirovio.automobiletime.utils.ImageUtil;
import com.brirovio.automobiletime.utils.LettersSortingUtil;
import com.brirovio.automobiletime.utils.ScreenUtils;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.TextUtil;
import com.brirovio.automobiletime.utils.ToastManager;
import com.brirovio.automobiletime.utils.TransPinYinUtil;
import com.brirovio.automobiletime.utils.UIUtil;
import com.brirovio.automobiletime.utils.ViewParamsSetUtil;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.LettersView;
import com.brirovio.automobiletime.weight.MyProcessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serves as the click listener for most views in the form and as the letter-index listener for
 * both popups that carry a LettersView.
 */
public class FoundationFragment extends Fragment implements View.OnClickListener, LettersView.OnLettersListViewListener{
    /**
     * Set by a cast in findViewAndInit, so the host activity must be a HomeFragmentActivity or the
     * cast throws ClassCastException.
     */
    private HomeFragmentActivity mActivity;

    /**
     * Kept in a field so that onDestroy can unregister the same instance that registerBroadcast
     * created.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * 广播通知action
     */
    public static final String BROADCAST_ACTION = "com.brirovio.automobiletime";
    //上下文
    private Context context;
    //顶部界面布局
    private LinearLayout top_ll,lin_top;
    //标题
    private TextView title_tv;
    //返回图标
    private ImageView img_back;
    //OEcode界面布局
    private LinearLayout oecode_ll;
    //OEM历史记录布局
    private LinearLayout oem_history_ll;
    //OE码输入框
    private EditText oecode_edt;
    //OEM打开摄像的按钮图标
    private ImageView oe_img;
    //OEM编号
    private String oe_code = "";
    //车型
    private String cartype = "";
    //vin码
    private String vincode = "";
    //部件
    private String partname = "";
    //部件ID
    private String partname_id = "";
    //部件品牌
    private String partname_pp = "";
    //部件品牌ID
    private String partname_pp_id = "";
    //部件品质
    private String partname_pz = "";
    //外部图片路径
    private String partname_image_path = "";
    //汽车品牌
    private String automake="";
    //型号
    private String model="";
    //年份
    private String year = "";
    //图片二进制字符串
    private String imageBinary = "";
    //来源
    private String sourcetype_id;

    //用户输入信息的布局
    private LinearLayout cartype_ll;
    //Vin码输入框
    private EditText vin_edt;
    //车型紧凑布局
    private RelativeLayout cartype_rl;
    //车型输入框
    private EditText cartype_edt;
    //车型、vin选择下拉按钮
    private ImageView cartype_arrow;
    //摄像头
    private ImageView cartype_img;
    //部件名称紧凑布局
    private RelativeLayout partname_rl;
    //部件名称输入框
    private EditText partname_edt;
    //下拉布局
    private RelativeLayout history_oem_rl;
    //下拉箭头图标
    private ImageView history_oem_arrow;
    //下拉布局
    private RelativeLayout history_cartype_rl;
    //下拉箭头图标
    private ImageView history_cartype_arrow;
    //部件名称布局的摄像头
    private ImageView partname_choose_img;
    //部件名称布局的下拉箭头
    private ImageView partname_arrow;
    //上传图片路径文字
    private TextView partname_uplaod_tv;
    //部件品牌紧凑布局
    private RelativeLayout partname_pp_rl;
    //部件品牌文字
    private TextView partname_pp_tv;
    //OEM历史记录是否展开
    private boolean isOEMHistoryOpen = false;
    //车型历史记录是否展开
    private boolean isCartypeHistoryOpen = false;
    //图片用途 0:OE码 1:VIN码
    private int imageType = 0;
    //图片上传的ORC类型-VIN/OE
    private int ocrType;
    //部件品牌布局
    private LinearLayout partname_pp_ll;
    //车型&部件历史记录布局
    private LinearLayout partname_history_ll;
    //搜索按钮
    private TextView sure_tv;
    //部件品质选项
    private LinearLayout cone_ll, ctwo_ll;
    //启动界面
    private Intent intent;
    //部件父级ID
    private String partname_parent_id = "";
    //是否可搜索
    private boolean canSure = false;
    //拍照原图文件
    private  File mImageFile;
    //原图Uri
    private  Uri mImageUri;
    //剪切图文件
    private  File mCropFile;
    //剪切图Uri
    private  Uri mCropUri;

    //加载的动画
    private MyProcessDialog processDialog;
    //提示弹出框
    private DialogManager dialogManager;
    /**
     * Sends every network request in this fragment; it is built in findViewAndInit from the base
     * context, so no request can be made before the view exists.
     */
    protected DataFetchService dft;
    //请求访问权限
    private static final int REQUEST_PERMISSION = 0;
    //拍照
    private static int TAKE_PICKTURE = 1;
    //相册
    private static int RESULT_LOAD_IMAGE = 2;
    //剪切
    private static int CLIP_PICTURE = 88;

    /**
     * One field is shared by the brand, part-type and part-brand popups, so the receiver and
     * getBrandList act on whichever popup was created most recently.
     */
    private PopupWindow popupWindow;
    /**
     * Replaced each time a popup with a letter bar is built; this fragment is its listener through
     * onLettersListener.
     */
    private LettersView mLettersView;
    /**
     * listView holds part brands and typeListView holds car brands; onLettersListener scrolls
     * whichever one letterType names.
     */
    ListView listView,typeListView;
    /**
     * Part-brand adapter, built in showPartnameBrandPopWindow and asked for the list position of a
     * letter.
     */
    FoundationPartnameBrandAdapter adapter;
    /**
     * Car-brand adapter, built in showCarTypePopWindow and used the same way for letter jumps.
     */
    FoundationCarTypeAdapter typeAdapter;
    //字母表
    private String[] strChars = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
        "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    //0:PartnameBrand,1:CarType
    private int letterType = 0;
    //车型搜索选择
    private int searchCartype = 0;

    //关键字
    private String keyword;
    //零件号
    private String oem_num;
    /**
     * These fields, together with keyword, oem_num and sourcetype_id, are passed in this order to
     * DataFetchService.goodsSearch.
     */
    private int gc_id;
    private int b_id;
    private int area_id;
    private float price_from;
    private float price_to;
    private int gift;
    private int groupbuy;
    private int xianshi;
    private int virtual;
    private String order;
    private String key;
    private int type;

    /**
     * Inflates the layout and runs findViewAndInit before returning, so listeners, the request
     * service and the broadcast registration are set up again each time the view is created.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_foundation, container, false);
        findViewAndInit(view);
        return view;
    }

    //初始化
    private void findViewAndInit(View view){
        // Every later call that needs an activity (dialogs, popups, starting activities) uses this
        // reference, so it must be set before anything else here.
        mActivity = (HomeFragmentActivity) this.getActivity();
        UIUtil.setStatusBar(mActivity);
        // The base context is used for SharedPreferences, the LocalBroadcastManager, the request
        // service and the inflation of the history buttons.
        context = mActivity.getBaseContext();

        /**********************************************标题信息******************************************************/
        top_ll = view.findViewById(R.id.top_ll);
        lin_top = view.findViewById(R.id.lin_top);
        // Sets the top bar height through UIUtil; the 0.10f height set just below applies to the
        // outer top_ll.
        UIUtil.setTopLinearLayoutHeight(mActivity,lin_top);
        //标题
        title_tv = view.findViewById(R.id.tv_title);
        // Gives this tab its fixed title text.
        title_tv.setText("发现");
        title_tv.setTextColor(getResources().getColor(R.color.white));
        img_back = view.findViewById(R.id.img_back);
        // The back icon is hidden on this screen.
        img_back.setVisibility(View.GONE);
        //标题布局
        ViewParamsSetUtil.setViewHight(top_ll, 0.10f, mActivity);
        /**********************************************OE信息******************************************************/
        //OE码布局
        oecode_ll = view.findViewById(R.id.oecode_ll);
        // 0.19f is the collapsed height fraction of the OE block; closing the history restores it,
        // and setOEMHistoryLL adds 0.1f for each history row.
        ViewParamsSetUtil.setViewHight(oecode_ll, 0.19f, mActivity);
        //OE码输入
        oecode_edt = view.findViewById(R.id.oecode_edt);
        // Scales the input font to fit the hint string taken from resources.
        EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.foundation_oecode_hint), oecode_edt);
        // From here on, every edit recomputes oe_code, canSure and the field colours.
        oecode_edt.addTextChangedListener(oewatcher);
        //摄像图标
        oe_img = view.findViewById(R.id.oe_img);
        oe_img.setOnClickListener(this);
        //OEM历史记录下拉
        history_oem_rl = view.findViewById(R.id.history_oem_rl);
        history_oem_rl.setOnClickListener(this);
        history_oem_arrow = view.findViewById(R.id.history_oem_arrow);
        //历史OEM记录
        oem_history_ll = view.findViewById(R.id.oem_history_ll);
        /**********************************************车型信息******************************************************/
        //车型信息布局
        cartype_ll = view.findViewById(R.id.cartype_ll);
        // 0.37f is the collapsed height fraction of the vehicle block; setCartypeHistoryLL adds
        // 0.1f for each record shown.
        ViewParamsSetUtil.setViewHight(cartype_ll, 0.37f, mActivity);
        //vin输入文字
        vin_edt = view.findViewById(R.id.vin_edt);
        // Fits the VIN input font to its hint, as is done for the OE field.
        EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.foundation_cartypeedt_hint), vin_edt);
        //车型紧凑布局
        cartype_rl = view.findViewById(R.id.cartype_rl);
        // Clicks on the compact car-type row are routed through onClick.
        cartype_rl.setOnClickListener(this);
        //车型输入文字
        cartype_edt = view.findViewById(R.id.cartype_edt);
        // Keeps the cartype field in step with the text, including text written by the receiver,
        // the VIN lookup and history taps.
        cartype_edt.addTextChangedListener(cartypewatcher);
        EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.foundation_cartype_hint), cartype_edt);
        //VIN码输入监听
        vin_edt.addTextChangedListener(vinwatcher);
        //摄像图标
        cartype_img = view.findViewById(R.id.cartype_img);
        // This camera icon sets imageType 1, so its OCR result goes into the VIN field.
        cartype_img.setOnClickListener(this);
        //箭头
        cartype_arrow = view.findViewById(R.id.cartype_arrow);
        // Starts the brand popup from its top level with every filter cleared.
        cartype_arrow.setOnClickListener(this);
        /**********************************************部件信息******************************************************/
        partname_rl=view.findViewById(R.id.partname_rl);
        // Clicks on the part-name row are routed through onClick.
        partname_rl.setOnClickListener(this);
        //部件名称输入文字
        partname_edt = view.findViewById(R.id.partname_edt);
        // Keeps partname in step with the text and recolours the fields.
        partname_edt.addTextChangedListener(partnamewatcher);
        EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.foundation_partname_hint), partname_edt);
        partname_uplaod_tv = view.findViewById(R.id.partname_uplaod_tv);
        partname_choose_img = view.findViewById(R.id.partname_choose_img);
        // This icon only shows a short toast.
        partname_choose_img.setOnClickListener(this);
        //车型历史记录紧凑布局
        history_cartype_rl = view.findViewById(R.id.history_cartype_rl);
        history_cartype_arrow = view.findViewById(R.id.history_cartype_arrow);
        // Toggles the car-type and part history list below.
        history_cartype_rl.setOnClickListener(this);
        //历史车型记录
        partname_history_ll = view.findViewById(R.id.partname_history_ll);
        //部件品牌
        partname_pp_ll = view.findViewById(R.id.partname_pp_ll);
        // Sets the height fraction of the part-brand block.
        ViewParamsSetUtil.setViewHight(partname_pp_ll,0.32f,mActivity);
        partname_pp_rl=view.findViewById(R.id.partname_pp_rl);
        // Tapping the brand row requests the part-brand list; the popup opens only on a successful
        // response.
        partname_pp_rl.setOnClickListener(this);
        partname_pp_tv=view.findViewById(R.id.partname_pp_tv);
        //箭头
        partname_arrow = view.findViewById(R.id.partname_arrow);
        // Tapping the arrow requests the part-type tree and opens its popup on success.
        partname_arrow.setOnClickListener(this);
        //搜索按钮
        sure_tv = view.findViewById(R.id.sure_tv);
        // The search button runs the sure_tv case in onClick.
        sure_tv.setOnClickListener(this);
        //设置搜索按钮状态
        setSureBtnStatus(canSure);

        /**********************************************部件品质******************************************************/
        cone_ll = view.findViewById(R.id.cone_ll);
        // cone_ll and ctwo_ll are the two rows of quality check boxes that the sure_tv case reads
        // when the search is started.
        ctwo_ll = view.findViewById(R.id.ctwo_ll);

        // One request service is created per view creation and reused by every request method
        // below.
        dft = new DataFetchService(context);
        // Shows the short message dialogs used for request errors and storage errors.
        dialogManager = new DialogManager(mActivity);
        //广播接收器
        registerBroadcast();
    }

    //广播接收
    private void registerBroadcast(){
        // Handles picks sent by the popup adapters. The "type" extra selects the target: "0" part
        // type, "1" part brand, "2" car brand, "3" car series, and any other value the final
        // car-type string. A pick is applied only while popupWindow is showing; otherwise the
        // popup is only dismissed.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each of the four extras may be absent; absent name or id values are treated as
                // empty by the checks below.
                String Type = intent.getStringExtra("type");
                String _name = intent.getStringExtra("name");
                String _id = intent.getStringExtra("id");
                String _pid = intent.getStringExtra("parent_id");
                // Type "0": a part-type pick, which needs both a name and an id.
                if ("0".equals(Type)) {
                    // A pick with no name or id only closes the popup and leaves the fields
                    // unchanged.
                    if (TextUtil.isEmpty(_name)||TextUtil.isEmpty(_id)) {
                        popupWindow.dismiss();
                    } else {
                        // Applied only if the popup is still open, so a broadcast that arrives
                        // after the popup has closed changes nothing.
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            // setText fires partnamewatcher right away; the id and parent id are
                            // stored before onPartnameListener recolours the fields, this time
                            // taking the upload path into account.
                            partname_edt.setText(_name);
                            partname=_name;
                            partname_id = _id;
                            partname_parent_id = _pid;
                            onPartnameListener();
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                }else if("1".equals(Type)){
                    if (TextUtil.isEmpty(_name)||TextUtil.isEmpty(_id)) {
                        popupWindow.dismiss();
                    } else {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            // A brand pick is stored and displayed but does not change canSure or
                            // any colour.
                            partname_pp = _name;
                            partname_pp_id = _id;
                            partname_pp_tv.setText(_name);
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                }else if("2".equals(Type)){
                    if (TextUtil.isEmpty(_name)||TextUtil.isEmpty(_id)) {
                        popupWindow.dismiss();
                    } else {
                        if (popupWindow.isShowing()) {
                            // Type "2": the popup stays open, and searchCartype 1 makes
                            // getBrandList show this brand's series inside the same popup.
                            automake = _name;
                            searchCartype = 1;
                            getBrandList();
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                }else if("3".equals(Type)){
                    // Type "3" needs only a name, not an id.
                    if (TextUtil.isEmpty(_name)) {
                        popupWindow.dismiss();
                    } else {
                        if (popupWindow.isShowing()) {
                            model = _name;
                            // Shows the chosen series in the breadcrumb; getBrandList's
                            // searchCartype 2 branch also sets the click handler that leads back
                            // to the series list.
                            TextView cartype_serials_tv = popupWindow.getContentView().findViewById(R.id.cartype_serials_tv);
                            cartype_serials_tv.setText(_name);
                            popupWindow.getContentView().findViewById(R.id.cartype_serials_ll).setVisibility(View.VISIBLE);
                            // Step 2 asks getBrandList for this brand and series and groups the
                            // results by year.
                            searchCartype = 2;
                            getBrandList();
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                }else{
                    // Any other type carries the final car-type string built by the year list;
                    // only its name is checked.
                    if (TextUtil.isEmpty(_name)) {
                        popupWindow.dismiss();
                    } else {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            cartype = _name;
                            // setText runs cartypewatcher, then onCartypeListener recolours again
                            // with the VIN and the upload path included.
                            cartype_edt.setText(cartype);
                            onCartypeListener();
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                }
            }
        };

        // Listens only for BROADCAST_ACTION, the action the popup adapters send.
        IntentFilter intentFilter = new IntentFilter();
        // 为BroadcastReceiver指定action，使之用于接收同action的广播
        intentFilter.addAction(BROADCAST_ACTION);
        // The receiver is registered with the app's LocalBroadcastManager, so only the popups'
        // adapters reach it and no other app can. It is paired with the unregisterReceiver call in
        // onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Dispatches on view id; views without a case, such as cartype_rl and partname_rl, do
        // nothing here.
        switch (v.getId()) {
            case R.id.oe_img:
                // imageType 0 makes onActivityResult send the cropped picture for OE-code OCR.
                imageType=0;
                showImageSetDialog();//显示相册或者拍照对话框
                break;
            case R.id.cartype_img:
                // imageType 1 makes the OCR result go into the VIN field instead.
                imageType=1;
                showImageSetDialog();//显示相册或者拍照对话框
                break;
            case R.id.partname_arrow:
                // Requests the part-type tree; the popup opens in the response handler.
                getPartnameTypeList();
                break;
            case R.id.partname_choose_img:
                // The upload-image icon only shows a short "in development" toast.
                ToastManager.toastShort(context,"功能开发中...");
                break;
            case R.id.partname_pp_rl:
                // Requests the part-brand list; on success showPartnameBrandPopWindow sets
                // letterType 0.
                getPartnameBrandList();
                break;
            case R.id.history_oem_rl:
                // Closing: the arrow points down, the rows are hidden and the OE block goes back
                // to its 0.19f base height.
                if (isOEMHistoryOpen) {
                    history_oem_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.comm_down_arrow));
                    isOEMHistoryOpen = false;
                    oem_history_ll.setVisibility(View.GONE);
                    ViewParamsSetUtil.setViewHight(oecode_ll, 0.19f, mActivity);
                } else {
                    // Opening: the old rows are removed first, so opening the list again does not
                    // add its buttons twice.
                    history_oem_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.comm_up_arrow));
                    isOEMHistoryOpen = true;
                    oem_history_ll.removeAllViews();
                    // History is one comma-joined string that setHistoryRecord writes.
                    setOEMHistoryLL(SharedPreferencesUtil.getOEMHistory(context));
                }
                break;
            case R.id.history_cartype_rl:
                // The same toggle for the car and part history, with 0.37f as the base height.
                if (isCartypeHistoryOpen) {
                    history_cartype_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.comm_down_arrow));
                    isCartypeHistoryOpen = false;
                    partname_history_ll.setVisibility(View.GONE);
                    ViewParamsSetUtil.setViewHight(cartype_ll, 0.37f, mActivity);
                } else {
                    history_cartype_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.comm_up_arrow));
                    isCartypeHistoryOpen = true;
                    // The old rows are cleared first, as for the OE history.
                    partname_history_ll.removeAllViews();
                    setCartypeHistoryLL(SharedPreferencesUtil.getCarAndPartnameHistory(context));
                }
                break;
            case R.id.cartype_arrow:
                // searchCartype 0 makes the response open a new popup with the full brand list,
                // and the filters are sent empty.
                searchCartype =0;
                automake = "";
                model = "";
                year = "";
                getBrandList();
                break;
            case R.id.sure_tv:
                // The checked quality labels of both rows are joined with commas, and the trailing
                // comma is then cut. For example, checked "A" and "B" give "A,B,", which becomes
                // "A,B". When nothing is checked, partname_pz is empty.
                StringBuffer stringBuffer = new StringBuffer();
                //遍历checkbox
                int childCount = cone_ll.getChildCount();
                // Every child of cone_ll and ctwo_ll must be a CheckBox, or the cast throws
                // ClassCastException.
                for (int i = 0; i < childCount; i++) {
                    CheckBox cb = (CheckBox) cone_ll.getChildAt(i);
                    if (cb.isChecked()) {
                        stringBuffer.append(cb.getText().toString()+",");
                    }
                }
                int childCount2 = ctwo_ll.getChildCount();
                for (int i = 0; i < childCount2; i++) {
                    CheckBox cb = (CheckBox) ctwo_ll.getChildAt(i);
                    if (cb.isChecked()) {
                        stringBuffer.append(cb.getText().toString()+",");
                    }
                }
                // Reset on every search so quality boxes that were unticked since the last search
                // are not sent.
                partname_pz = "";
                if(!TextUtil.isEmpty(stringBuffer.toString())){
                    partname_pz = stringBuffer.toString().substring(0,stringBuffer.toString().lastIndexOf(","));
                }
                // Saves the history and opens the result screen; canSure is not read in this case.
                setHistoryRecord();
                break;
        }
    }

    //OEM历史记录
    private void setOEMHistoryLL(String historyStr){
        // Lays the OE history out as rows of weighted buttons. A record shorter than 4 chars
        // weighs 1, shorter than 8 weighs 2, otherwise 3, and a row closes once its total reaches
        // 6. For example, "AB","ABCDE","ABCDEFGHI","X" weigh 1,2,3,1: the first three fill row one
        // (total 6) and "X" makes row two, so the height becomes 0.19 + 2*0.1 = 0.39. An empty
        // history only hides the container.
        if(!TextUtil.isEmpty(historyStr)){
            // Splits on commas, the separator that setHistoryRecord uses when it appends codes.
            String[] historyRecord = historyStr.split(",");
            int historySize = historyRecord.length;

            // Row parameters: full width, wrapped height, and a 5px margin on every side.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            p.setMargins(5,5,5,5);

            int weight = 0;
            Button button ;
            List<Button> listButton = new ArrayList<>();
            int flag = 0;

            for (int i = 0; i < historySize; i++) {
                String record = historyRecord[i];

                // Each button gets width 0 and a weight, so its row shares the width in
                // proportion; weights 1,2,3 get one sixth, two sixths and three sixths.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                if (record.length()<4){
                    params.weight = 1.0f;
                    weight += 1;
                }else if(record.length()<8){
                    params.weight = 2.0f;
                    weight += 2;
                }else{
                    params.weight = 3.0f;
                    weight += 3;
                }
                params.width = 0;
                params.setMargins(5,0,5,0);
                // Inflated with no parent, so the root of item_foundation_history must be a Button
                // for the cast to work.
                button = (Button) LayoutInflater.from(context).inflate(R.layout.item_foundation_history,null);
                button.setText(record);
                // This listener is temporary; when the button is placed in a row it is replaced by
                // oemitemOnClickListener.
                button.setOnClickListener(this);
                button.setTag(record);
                button.setLayoutParams(params);

                listButton.add(button);

                //每行显示的个数
                if (weight >= 6) {
                    weight = 0;
                    flag++;
                    LinearLayout itemLayout = new LinearLayout(context);
                    itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    itemLayout.setLayoutParams(p);
                    for (Button b : listButton) {
                        itemLayout.addView(b);
                        b.setOnClickListener(oemitemOnClickListener);
                    }
                    //将itemLayout放进主布局中显示
                    oem_history_ll.addView(itemLayout);
                    // Cleared so that the next row starts empty and no button is added to two
                    // rows.
                    listButton.clear();
                }
            }

            // Buttons left after the loop form a last, partly filled row.
            if (!listButton.isEmpty()) {
                flag++;
                LinearLayout itemLayout = new LinearLayout(context);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setLayoutParams(p);
                for (Button b : listButton){
                    itemLayout.addView(b);
                    b.setOnClickListener(oemitemOnClickListener);
                }
                //将itemLayout放进主布局中显示
                oem_history_ll.addView(itemLayout);
                listButton.clear();
            }
            // Grows the OE block by 0.1f of the screen for each row that was built.
            ViewParamsSetUtil.setViewHight(oecode_ll,0.19f + flag*0.1f,mActivity);
            oem_history_ll.setVisibility(View.VISIBLE);
        }else{
            // An empty history only hides the list and keeps the block height.
            oem_history_ll.setVisibility(View.GONE);
        }
    }

    //OEM历史记录点击：填入OE码并收起
    private View.OnClickListener oemitemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The trimmed text goes into the OE field, which runs oewatcher, and then the list
            // collapses exactly as a second toggle would.
            String itemName = ((Button) v).getText().toString().trim();
            oecode_edt.setText(itemName);

            history_oem_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.comm_down_arrow));
            isOEMHistoryOpen = false;
            oem_history_ll.setVisibility(View.GONE);
            ViewParamsSetUtil.setViewHight(oecode_ll, 0.19f, mActivity);
        }
    };

    //车型历史记录
    private void setCartypeHistoryLL(String historyStr){
        // Builds one row for each record, because each pass wraps its single button in a new row;
        // flag therefore equals the record count, and three records give a height of 0.37 + 3*0.1
        // = 0.67.
        if(!TextUtil.isEmpty(historyStr)){
            partname_history_ll.setVisibility(View.VISIBLE);
            String[] historyRecord = historyStr.split(",");
            int historySize = historyRecord.length;
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.setMargins(5,5,5,5);

            List<Button> listButton = new ArrayList<>();
            Button button;
            int flag = 0;

            for (int i = 0; i < historySize; i++) {
                String record = historyRecord[i];

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Weight 1 with a wrapped width; as the only child of its row, the button keeps
                // its wrapped width.
                params.weight = 1.0f;

                params.setMargins(5,0,5,0);
                button = (Button) LayoutInflater.from(context).inflate(R.layout.item_foundation_history,null);
                button.setText(record);
                // As in the OE history, this listener is replaced below by
                // cartypeitemOnClickListener.
                button.setOnClickListener(this);
                button.setTag(record);
                button.setLayoutParams(params);

                listButton.add(button);
                flag++;
                LinearLayout itemLayout = new LinearLayout(context);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setLayoutParams(p);
                for (Button b : listButton){
                    itemLayout.addView(b);
                    // Each button ends up with the handler that splits its text back into car type
                    // and part.
                    b.setOnClickListener(cartypeitemOnClickListener);
                }
                //将itemLayout放进主布局中显示
                partname_history_ll.addView(itemLayout);
                listButton.clear();
            }

            // Grows the vehicle block by 0.1f for each record.
            ViewParamsSetUtil.setViewHight(cartype_ll,0.37f + flag*0.1f,mActivity);
            partname_history_ll.setVisibility(View.VISIBLE);
        }else{
            partname_history_ll.setVisibility(View.GONE);
        }
    }

    //车型&部件历史记录点击：拆分填入车型和部件并收起
    private View.OnClickListener cartypeitemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records are written by setHistoryRecord as cartype, one space, partname.
            String itemName = ((Button) v).getText().toString().trim();
            // Splits at the last space so a car type that contains spaces stays whole: "A B 2015
            // 1.6 Filter" gives car type "A B 2015 1.6" and part "Filter". Text with no space
            // would make lastIndexOf return -1 and substring throw.
            int index = itemName.lastIndexOf(" ");
            //车型
            String cartype = itemName.substring(0,index);
            // This local shadows the cartype field; the field is updated when setText runs
            // cartypewatcher.
            cartype_edt.setText(cartype);
            //部件
            String partname = itemName.substring(index + 1,itemName.length());
            // setText runs partnamewatcher, which updates the partname field and the colours.
            partname_edt.setText(partname);

            // Collapses the list and restores the 0.37f base height.
            history_cartype_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.comm_down_arrow));
            isCartypeHistoryOpen = false;
            partname_history_ll.setVisibility(View.GONE);
            ViewParamsSetUtil.setViewHight(cartype_ll,0.37f,mActivity);
        }
    };

    //记录历史记录并跳转搜索
    private void setHistoryRecord(){
        //OE历史记录
        String oemhistory = SharedPreferencesUtil.getOEMHistory(context);
        // With no stored history, oe_code becomes the whole history string as it is.
        if(TextUtil.isEmpty(oemhistory)){
            SharedPreferencesUtil.setOEMHistory(oe_code,context);
        }else{
            // Linear duplicate check over the stored codes. With history "A1,B2", the code "B2"
            // leaves it unchanged and "C3" makes it "A1,B2,C3"; an empty code is never appended.
            boolean flag = false;
            String[] historyOEM = oemhistory.split(",");
            for (int i = 0; i < historyOEM.length; i++) {
                if (historyOEM[i].equals(oe_code)) {
                    flag = true;
                    break;
                }
            }
            if(!flag && !TextUtil.isEmpty(oe_code)){
                SharedPreferencesUtil.setOEMHistory(oemhistory + "," + oe_code,context);
            }
        }

        //车型&部件记录
        String carAndPartnameHistory = SharedPreferencesUtil.getCarAndPartnameHistory(context);
        // Joined with one space, the format cartypeitemOnClickListener later splits on its last
        // space.
        String carpartname = cartype + " " + partname;
        // A car-and-part record is saved only when both values are non-empty, and the same
        // duplicate test is used.
        if(!TextUtil.isEmpty(cartype)&&!TextUtil.isEmpty(partname)){
            if(TextUtil.isEmpty(carAndPartnameHistory)){
                SharedPreferencesUtil.setCarAndPartnameHistory(carpartname,context);
            }else{
                boolean flag = false;
                String[] historyOEM = carAndPartnameHistory.split(",");
                for (int i = 0; i < historyOEM.length; i++) {
                    if (historyOEM[i].equals(carpartname)) {
                        flag = true;
                        break;
                    }
                }
                if(!flag){
                    SharedPreferencesUtil.setCarAndPartnameHistory(carAndPartnameHistory + "," + carpartname,context);
                }
            }
        }

        // Every field goes to the result screen even if it is empty; the VIN itself is not sent
        // and counts only through the car type it filled.
        intent = new Intent(mActivity, FoundationSearchActivity.class);
        intent.putExtra("type","1");
        intent.putExtra("oemcode",oe_code);
        intent.putExtra("cartype",cartype);
        intent.putExtra("partname_id",partname_id);
        intent.putExtra("partname_parent_id",partname_parent_id);//父级key
        intent.putExtra("partname",partname);
        intent.putExtra("partname_pp_id",partname_pp_id);
        intent.putExtra("partname_pp",partname_pp);
        // partname_pz was built from the check boxes just before this method was called.
        intent.putExtra("partname_pz",partname_pz);
        startActivity(intent);
    }

    //OE码输入变化的监听事件
    TextWatcher oewatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The code is trimmed, so spaces alone leave oe_code empty.
            oe_code = oecode_edt.getText().toString().trim();

            // An OE code enables search once it has 5 or more chars after trimming: "12345"
            // enables it, "1234" falls through to the car-and-part test.
            if(!TextUtil.isEmpty(oe_code)&&oe_code.length()>=5){
                canSure = true;
                // The OE field is highlighted, and the car and part fields lose the
                // effective_word_color only if they currently show it.
                oecode_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                int color  = getResources().getColor(R.color.effective_word_color);
                if(cartype_edt.getCurrentTextColor()==color){
                    cartype_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }
                if(partname_edt.getCurrentTextColor()==color){
                    partname_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }
            }else if(!TextUtil.isEmpty(cartype)&&!TextUtil.isEmpty(partname)){
                canSure = true;
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
            }else {
                canSure = false;
            }
            // The button background follows the new canSure value.
            setSureBtnStatus(canSure);
        }
    };

    //Vin码输入变化的监听事件
    TextWatcher vinwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The VIN is trimmed before any check and before the length test below.
            vincode = vin_edt.getText().toString().trim();

            // With no OE code, search is possible only if a part name or an upload path is
            // present; the VIN alone does not enable it.
            if(TextUtil.isEmpty(oe_code)){
                if(TextUtil.isEmpty(partname)&&TextUtil.isEmpty(partname_image_path)){
                    if(TextUtil.isEmpty(cartype)){
                        vin_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    }else{
                        vin_edt.setTextColor(getResources().getColor(R.color.blue_top));
                        cartype_edt.setTextColor(getResources().getColor(R.color.gray));
                    }
                    // Neither a part nor an image is present, so the VIN is shown in blue_top and
                    // any typed car type is greyed out.
                    canSure = false;
                } else if(!TextUtil.isEmpty(partname)&&TextUtil.isEmpty(partname_image_path)){
                    cartype_edt.setTextColor(getResources().getColor(R.color.gray));
                    vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    // A part name with the VIN is enough; the car-type field is greyed because the
                    // VIN stands in for it.
                    canSure = true;
                }else if(TextUtil.isEmpty(partname)&&!TextUtil.isEmpty(partname_image_path)){
                    cartype_edt.setTextColor(getResources().getColor(R.color.gray));
                    vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                    canSure = true;
                }else {
                    cartype_edt.setTextColor(getResources().getColor(R.color.gray));
                    vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    canSure = true;
                }
                setSureBtnStatus(canSure);
            }else{
                canSure = true;

                if(TextUtil.isEmpty(partname)&&TextUtil.isEmpty(partname_image_path)){
                    if(TextUtil.isEmpty(cartype)){
                        vin_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    }else{
                        vin_edt.setTextColor(getResources().getColor(R.color.blue_top));
                        cartype_edt.setTextColor(getResources().getColor(R.color.gray));
                    }
                }else if(!TextUtil.isEmpty(partname)&&TextUtil.isEmpty(partname_image_path)){
                    cartype_edt.setTextColor(getResources().getColor(R.color.gray));
                    vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    // With a part chosen next to a VIN, the OE field is greyed, marking the VIN
                    // and part pair as the active route.
                    oecode_edt.setTextColor(getResources().getColor(R.color.gray));
                }else if(TextUtil.isEmpty(partname)&&!TextUtil.isEmpty(partname_image_path)){
                    cartype_edt.setTextColor(getResources().getColor(R.color.gray));
                    vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                    oecode_edt.setTextColor(getResources().getColor(R.color.gray));
                }else {
                    cartype_edt.setTextColor(getResources().getColor(R.color.gray));
                    vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                }
                setSureBtnStatus(canSure);
            }

            // At 17 or more chars a VIN lookup starts, and its success writes the car type; each
            // further edit at that length starts another request.
            if(vincode.length()>=17){
                getVinCodeInfo();
            }else{
                // Emptying the VIN clears the car-type field, which in turn runs cartypewatcher.
                if(vincode.length()<=0){
                    cartype_edt.setText("");
                }
            }
        }
    };

    //车型输入变化的监听事件
    TextWatcher cartypewatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored untrimmed, unlike oe_code and vincode.
            cartype = cartype_edt.getText().toString();

            // With no car type, only an OE code can enable search.
            if(TextUtil.isEmpty(cartype)){
                if(!TextUtil.isEmpty(oe_code)){
                    canSure = true;
                    oecode_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    partname_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }else {
                    canSure = false;
                    partname_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }
            }else{
                // A car type without a part name needs an OE code to enable search.
                if(TextUtil.isEmpty(partname)){
                    if(TextUtil.isEmpty(oe_code)){
                        canSure = false;
                        cartype_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    }else{
                        canSure = true;
                        oecode_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    }
                }else{
                    // Car type and part name together enable search, and the OE field goes back to
                    // blue_top.
                    canSure = true;
                    oecode_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                }
            }
            setSureBtnStatus(canSure);
        }
    };

    //部件输入变化的监听事件
    TextWatcher partnamewatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // This is stored untrimmed, like cartype.
            partname = partname_edt.getText().toString();

            // The mirror image of cartypewatcher: with no part name, only an OE code enables
            // search.
            if(TextUtil.isEmpty(partname)){
                if(!TextUtil.isEmpty(oe_code)){
                    canSure = true;
                    oecode_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    cartype_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }else {
                    canSure = false;
                    cartype_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }
            }else{
                // A part name without a car type needs an OE code.
                if(TextUtil.isEmpty(cartype)){
                    if(TextUtil.isEmpty(oe_code)){
                        canSure = false;
                        partname_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    }else{
                        canSure = true;
                        oecode_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    }
                }else{
                    // Part name and car type together enable search and are both highlighted.
                    canSure = true;
                    oecode_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                    partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                }
            }

            setSureBtnStatus(canSure);
        }
    };

    //设置搜索按钮的状态
    private void setSureBtnStatus(boolean canSure){
        // Only the background drawable changes; the view stays clickable in both states.
        if(canSure){
            sure_tv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sure_click));
        }else{
            sure_tv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.sure_default));
        }
    }

    //修改车型状态
    private void onCartypeListener(){
        // Re-reads the field after the receiver set it; it uses the same decision table as
        // vinwatcher with the VIN and car-type roles swapped, greying the VIN when a car type is
        // active.
        cartype = cartype_edt.getText().toString();

        // With no OE code, search is possible only if a part name or an upload path is present.
        if(TextUtil.isEmpty(oe_code)){
            if(TextUtil.isEmpty(partname)&&TextUtil.isEmpty(partname_image_path)){
                if(TextUtil.isEmpty(vincode)){
                    cartype_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }else{
                    cartype_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    vin_edt.setTextColor(getResources().getColor(R.color.gray));
                }
                canSure = false;
            } else if(!TextUtil.isEmpty(partname)&&TextUtil.isEmpty(partname_image_path)){
                vin_edt.setTextColor(getResources().getColor(R.color.gray));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }else if(TextUtil.isEmpty(partname)&&!TextUtil.isEmpty(partname_image_path)){
                vin_edt.setTextColor(getResources().getColor(R.color.gray));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }else {
                vin_edt.setTextColor(getResources().getColor(R.color.gray));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }
            setSureBtnStatus(canSure);
        }else{
            // With an OE code present, search stays enabled, and only the colours depend on the
            // other fields.
            canSure = true;

            if(TextUtil.isEmpty(partname)&&TextUtil.isEmpty(partname_image_path)){
                if(TextUtil.isEmpty(vincode)){
                    cartype_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }else{
                    cartype_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    vin_edt.setTextColor(getResources().getColor(R.color.gray));
                }
            }else if(!TextUtil.isEmpty(partname)&&TextUtil.isEmpty(partname_image_path)){
                vin_edt.setTextColor(getResources().getColor(R.color.gray));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                oecode_edt.setTextColor(getResources().getColor(R.color.gray));
            }else if(TextUtil.isEmpty(partname)&&!TextUtil.isEmpty(partname_image_path)){
                vin_edt.setTextColor(getResources().getColor(R.color.gray));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                oecode_edt.setTextColor(getResources().getColor(R.color.gray));
            }else {
                vin_edt.setTextColor(getResources().getColor(R.color.gray));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
            }
            setSureBtnStatus(canSure);
        }
    }

    //修改部件名称状态
    private void onPartnameListener(){
        // Re-reads the part name after a popup pick. Without an OE code, search needs a car type
        // or a VIN next to the part, and the upload text is greyed because the typed name takes
        // its place.
        partname = partname_edt.getText().toString();

        if(TextUtil.isEmpty(oe_code)){
            if(TextUtil.isEmpty(cartype)&&TextUtil.isEmpty(vincode)){
                if(TextUtil.isEmpty(partname_image_path)){
                    partname_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }else{
                    partname_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    partname_uplaod_tv.setTextColor(getResources().getColor(R.color.gray));
                }
                canSure = false;
            } else if(!TextUtil.isEmpty(cartype)&&TextUtil.isEmpty(vincode)){
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.gray));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }else if(TextUtil.isEmpty(cartype)&&!TextUtil.isEmpty(vincode)){
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.gray));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }else {
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.gray));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }
            setSureBtnStatus(canSure);
        }else{
            // An OE code keeps search enabled, and the colours then show which car source the part
            // name is paired with.
            canSure = true;

            if(TextUtil.isEmpty(cartype)&&TextUtil.isEmpty(vincode)){
                if(TextUtil.isEmpty(partname_image_path)){
                    partname_edt.setTextColor(getResources().getColor(R.color.blue_top));
                }else{
                    partname_edt.setTextColor(getResources().getColor(R.color.blue_top));
                    partname_uplaod_tv.setTextColor(getResources().getColor(R.color.gray));
                }
            }else if(!TextUtil.isEmpty(cartype)&&TextUtil.isEmpty(vincode)){
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.gray));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                vin_edt.setTextColor(getResources().getColor(R.color.gray));
            }else if(TextUtil.isEmpty(cartype)&&!TextUtil.isEmpty(vincode)){
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.gray));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                cartype_edt.setTextColor(getResources().getColor(R.color.gray));
            }else {
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.gray));
                partname_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
            }
            setSureBtnStatus(canSure);
        }
    }

    //修改图片路径状态
    private void onPartnamePathListener(){
        // Treats the text of the upload label as the image path, and then applies the part-name
        // table with the upload label and the part name swapped.
        partname_image_path = partname_uplaod_tv.getText().toString();

        if(TextUtil.isEmpty(oe_code)){
            if(TextUtil.isEmpty(cartype)&&TextUtil.isEmpty(vincode)){
                if(TextUtil.isEmpty(partname)){
                    partname_uplaod_tv.setTextColor(getResources().getColor(R.color.blue_top));
                }else{
                    partname_uplaod_tv.setTextColor(getResources().getColor(R.color.blue_top));
                    partname_edt.setTextColor(getResources().getColor(R.color.gray));
                }
                // An image path alone, with no car type or VIN, does not enable search.
                canSure = false;
            } else if(!TextUtil.isEmpty(cartype)&&TextUtil.isEmpty(vincode)){
                partname_edt.setTextColor(getResources().getColor(R.color.gray));
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }else if(TextUtil.isEmpty(cartype)&&!TextUtil.isEmpty(vincode)){
                partname_edt.setTextColor(getResources().getColor(R.color.gray));
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }else {
                partname_edt.setTextColor(getResources().getColor(R.color.gray));
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                canSure = true;
            }
            setSureBtnStatus(canSure);
        }else{
            // With an OE code, search stays enabled and only the colours change.
            canSure = true;

            if(TextUtil.isEmpty(cartype)&&TextUtil.isEmpty(vincode)){
                if(TextUtil.isEmpty(partname)){
                    partname_uplaod_tv.setTextColor(getResources().getColor(R.color.blue_top));
                }else{
                    partname_uplaod_tv.setTextColor(getResources().getColor(R.color.blue_top));
                    partname_edt.setTextColor(getResources().getColor(R.color.gray));
                }
            }else if(!TextUtil.isEmpty(cartype)&&TextUtil.isEmpty(vincode)){
                partname_edt.setTextColor(getResources().getColor(R.color.gray));
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                cartype_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                vin_edt.setTextColor(getResources().getColor(R.color.gray));
            }else if(TextUtil.isEmpty(cartype)&&!TextUtil.isEmpty(vincode)){
                partname_edt.setTextColor(getResources().getColor(R.color.gray));
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
                vin_edt.setTextColor(getResources().getColor(R.color.effective_word_color));
                cartype_edt.setTextColor(getResources().getColor(R.color.gray));
            }else {
                partname_edt.setTextColor(getResources().getColor(R.color.gray));
                partname_uplaod_tv.setTextColor(getResources().getColor(R.color.effective_word_color));
            }
            setSureBtnStatus(canSure);
        }
    }


    //显示拍照或相册的对话框
    @SuppressLint("NewApi")
    public void showImageSetDialog() {
        // Item order comes from R.array.choicepicture_method: index 0 opens the camera, and any
        // other index opens the gallery.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("选择图片")
            .setItems(R.array.choicepicture_method,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // External storage must be mounted because both files are created there;
                        // otherwise a short message dialog is shown.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            if (which == 0) {    //相机获取
                                // The files and Uris are prepared before either intent starts, so
                                // the result handlers can find mImageFile, mImageUri and mCropUri.
                                if(initFileAndUriSuccess()){
                                    toCamera();
                                }
                            } else {    //相册获取
                                if(initFileAndUriSuccess()){
                                    toGallery();
                                }
                            }
                        }else{
                            // The message dialog is dismissed through DialogUtil rather than by a
                            // button.
                            dialogManager.initNoBtnLittleDialog("SD卡异常，请检查SD卡！");
                            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                        }
                    }
                })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();
    }

    //处理图片路径
    private boolean initFileAndUriSuccess() {
        // One timestamp names both files, so each photo has a matching pair such as
        // Origin_<millis>.jpg and Crop_<millis>.jpg in the public Pictures folder.
        Long timestemp = System.currentTimeMillis();
        mImageFile = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Origin_" + timestemp + ".jpg"); // 存储原始返回图片
        mCropFile = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Crop_" + timestemp + ".jpg"); // 存储剪切图片
        try {
            // If creating either file fails, the toast is shown and false is returned, so no
            // camera or gallery intent starts.
            mImageFile.createNewFile();
            mCropFile.createNewFile();
            // The camera gets a Uri built by FileUtil for the original file, while the crop output
            // uses a plain file Uri.
            mImageUri = FileUtil.getOriginalUriFromFile(mActivity, mImageFile);
            mCropUri = Uri.fromFile(mCropFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.toastShort(mActivity, "为照片预备文件出错！");
            return false;
        }
    }

    //调用照相机
    private void toCamera() {
        // With EXTRA_OUTPUT set, the camera writes the full picture to mImageUri, so
        // onActivityResult reads that file rather than the result data.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  // 指定调用相机拍照后照片的储存路径
        // Grants read permission on the Uri to the receiving camera app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);		  // 授予读取Uri的权限
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, TAKE_PICKTURE);
    }

    //调用图库
    private void toGallery() {
        // The picked image's Uri comes back in the result data under RESULT_LOAD_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    //拍照、从图库选择图片后的图片剪裁处理
    public void startPhotoZoom(Uri uri) {
        // Starts a crop activity through this action string on the given image Uri; its result
        // comes back under CLIP_PICTURE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // Lets the crop tool scale the selection.
        intent.putExtra("scale", true);

        // aspectX,aspectY是宽高的比例
        if(Build.MODEL.contains("HUAWEI")){
            // 华为特殊处理
            intent.putExtra("aspectX", 9998);
            // On devices whose model string contains that name, a near-square but unequal ratio is
            // sent instead of 1:1.
            intent.putExtra("aspectY", 9999);
        }else{
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        // outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        // return-data false means no bitmap comes back in the extras; the crop is written to
        // mCropUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CLIP_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop step starts from the file prepared in initFileAndUriSuccess, read through a
        // content Uri. Any exception is swallowed, and nothing else happens. A cancelled camera or
        // crop does nothing.
        if (TAKE_PICKTURE == requestCode && resultCode == Activity.RESULT_OK) {
            try {
                // The camera result is cropped from the original file, read through a content Uri
                // built by FileUtil.
                startPhotoZoom(FileUtil.getContentUriFromFile(mActivity, mImageFile));
            } catch (Exception e) {
            }
        } else if (CLIP_PICTURE == requestCode && resultCode == Activity.RESULT_OK) {
            // 剪切完成后解析图片并上传识别
            try {
                // The original photo is deleted once the crop is done; the crop file is kept.
                mImageFile.delete();
                // The crop is loaded and scaled by ImageUtil within the bounds 300 by 200.
                Bitmap scaledBitmap = ImageUtil.getScaledBitmap(mCropFile.getAbsolutePath(), 300, 200);

                // Both branches encode the image the same way; imageType only chooses whether the
                // OCR result fills the OE field or the VIN field.
                if (this.imageType==0) {
                    imageBinary = ImageUtil.getPicturesBinaryString(scaledBitmap);
                    ocrType = Constants.OCRTYPE_OECODE;
                    getOcrInfo();
                }else if(this.imageType==1){
                    imageBinary = ImageUtil.getPicturesBinaryString(scaledBitmap);
                    ocrType = Constants.OCRTYPE_VIN;
                    getOcrInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // A gallery pick goes straight to cropping, so mImageFile is not written on this path;
            // mCropUri still receives the crop.
            startPhotoZoom(selectedImage);
        }
    }

    //获取品牌、车型、年份列表
    private void getBrandList() {
        // A new dialog is created for each request and stored in the shared field that the
        // response handler dismisses.
        processDialog = new MyProcessDialog(mActivity, "查询中...");
        processDialog.show();

        // automake, model and year are the current filters: all empty for the brand list, brand
        // for the series, brand and series for the years.
        dft.getBrandList(automake,model,year,"android", Constants.GETBRANDLIST_URL, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                processDialog.dismiss();

                BrandListEntity brandListEntity = dft.GetResponseObject(response, BrandListEntity.class);

                // The code is parsed with Integer.valueOf, so a non-numeric code throws
                // NumberFormatException instead of reaching the error branch.
                if (brandListEntity != null && Integer.valueOf(brandListEntity.code) == Constants.SUCCESS) {
                    // Brand chosen: the brand index is hidden, the series list and a breadcrumb
                    // with the brand name are shown, and the same popup stays open.
                    if(searchCartype==1){
                        popupWindow.getContentView().findViewById(R.id.content_rl).setVisibility(View.GONE);
                        popupWindow.getContentView().findViewById(R.id.content_one_ll).setVisibility(View.VISIBLE);
                        popupWindow.getContentView().findViewById(R.id.onelistview_ll).setVisibility(View.VISIBLE);
                        popupWindow.getContentView().findViewById(R.id.cartype_tip_ll).setVisibility(View.VISIBLE);
                        TextView cartype_tip_tv = popupWindow.getContentView().findViewById(R.id.cartype_tip_tv);
                        cartype_tip_tv.setText(automake);
                        popupWindow.getContentView().findViewById(R.id.cartype_tip_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the breadcrumb returns to the brand index and clears all
                                // three filters, so the next pick starts from step 1 again.
                                popupWindow.getContentView().findViewById(R.id.content_rl).setVisibility(View.VISIBLE);
                                popupWindow.getContentView().findViewById(R.id.content_one_ll).setVisibility(View.GONE);
                                popupWindow.getContentView().findViewById(R.id.cartype_tip_ll).setVisibility(View.GONE);
                                popupWindow.getContentView().findViewById(R.id.onelistview_ll).setVisibility(View.GONE);
                                popupWindow.getContentView().findViewById(R.id.twolistview_ll).setVisibility(View.GONE);
                                //重置查询条件
                                automake = "";
                                model = "";
                                year = "";
                            }
                        });
                        // The series breadcrumb stays hidden until a series is chosen.
                        popupWindow.getContentView().findViewById(R.id.cartype_serials_ll).setVisibility(View.GONE);

                        List<PartnameTypeInfoList> groups = new ArrayList<>();
                        List<BrandListInfo> all_body = brandListEntity.body;
                        // An empty series list returns early; the popup is left in series mode and
                        // the list is not refreshed.
                        if(all_body==null||all_body.size()<=0){
                            return;
                        }

                        // Every series becomes one child, with its id and model name, under a
                        // single group named after the brand.
                        List<PartnameTypeInfo> children = new ArrayList<>();
                        for (int j = 0; j < all_body.size(); j++) {
                            BrandListInfo allListInfoEntity = all_body.get(j);
                            PartnameTypeInfo item = new PartnameTypeInfo();
                            item.gc_id = allListInfoEntity.id;
                            item.gc_name = allListInfoEntity.model;
                            children.add(item);
                        }

                        PartnameTypeInfoList typeInfoList = new PartnameTypeInfoList();
                        typeInfoList.gc_name = automake;
                        typeInfoList.child_all = children;
                        groups.add(typeInfoList);

                        ListView oneListView = popupWindow.getContentView().findViewById(R.id.oneListView);
                        FoundationCarTypeSerialAdapter serialListAdapter = new FoundationCarTypeSerialAdapter(mActivity,groups);
                        oneListView.setAdapter(serialListAdapter);
                    }else if(searchCartype==2){
                        popupWindow.getContentView().findViewById(R.id.onelistview_ll).setVisibility(View.GONE);
                        popupWindow.getContentView().findViewById(R.id.twolistview_ll).setVisibility(View.VISIBLE);
                        popupWindow.getContentView().findViewById(R.id.cartype_serials_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.getContentView().findViewById(R.id.onelistview_ll).setVisibility(View.VISIBLE);
                                popupWindow.getContentView().findViewById(R.id.twolistview_ll).setVisibility(View.GONE);
                                popupWindow.getContentView().findViewById(R.id.cartype_serials_ll).setVisibility(View.GONE);
                                //重置查询条件
                                model = "";
                            }
                        });

                        List<BrandListInfo> body = brandListEntity.body;
                        if(body==null||body.size()<=0){
                            return;
                        }
                        //得到年份标识
                        Set<String> years = new HashSet<>();
                        for (int i = 0; i < body.size(); i++) {
                            String year = body.get(i).year;
                            years.add(year);
                        }

                        List<String> yearList = new ArrayList<>();
                        yearList.clear();
                        yearList.addAll(years);

                        List<List<FoundationLastAllInfoEntity>> cartypes = new ArrayList<>();

                        // For each year, the entries with that year become lines of the form
                        // "automake model year displacement", for example "A B 2015 1.6"; entries
                        // with an empty year are left out.
                        for (int k = 0; k < yearList.size(); k++) {   //年份
                            String year = yearList.get(k);
                            List<FoundationLastAllInfoEntity> cartype = new ArrayList<>();

                            for (int l = 0; l < body.size(); l++) {
                                BrandListInfo body_result_info = body.get(l);
                                if(!TextUtil.isEmpty(body_result_info.getYear())&&year.equals(body_result_info.getYear())){
                                    String car = automake + " " + model + " " + body_result_info.getYear() + " " + body_result_info.getDisplacement();
                                    FoundationLastAllInfoEntity body_result_album_cat = new FoundationLastAllInfoEntity();
                                    body_result_album_cat.setAllInfo(car);
                                    cartype.add(body_result_album_cat);
                                }
                            }

                            cartypes.add(cartype);
                        }

                        // The year adapter supplies the final car-type strings; a pick of any
                        // other type in the receiver applies them.
                        FoundationForYearAdapter foundationForYearAdapter = new FoundationForYearAdapter(mActivity,context,yearList,cartypes);
                        ExpandableListView nd_ev_second = popupWindow.getContentView().findViewById(R.id.nd_ev);
                        nd_ev_second.setAdapter(foundationForYearAdapter);
                    }else{
                        // searchCartype 0 opens a new popup that groups every brand under its
                        // initial.
                        showCarTypePopWindow(brandListEntity.body);
                    }
                } else {
                    // On a failed code or an unparsed response, the server message, or an empty
                    // string when there is none, is shown in a short dialog.
                    String tip = "";
                    if (brandListEntity != null) {
                        tip = brandListEntity.message;
                    }
                    dialogManager.initNoBtnLittleDialog(tip);
                    DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                }
            }
        }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
    }

    //获取配件类型
    private void getPartnameTypeList(){
        processDialog = new MyProcessDialog(mActivity, "查询中...");
        processDialog.show();

        dft.getPartnameTypeList("android", Constants.GETPARTNAMETYPELIST_URL, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                processDialog.dismiss();

                // Logs the full response text at error level.
                Log.e("response",response.toString());
                PartnameTypeEntity partnameTypeEntity = dft.GetResponseObject(response, PartnameTypeEntity.class);

                if (partnameTypeEntity != null && Integer.valueOf(partnameTypeEntity.code) == Constants.SUCCESS) {
                    // The body is a list of groups that is handed directly to the part-type popup.
                    showPartnameTypePopWindow(partnameTypeEntity.body);
                } else {
                    String tip = "";
                    if (partnameTypeEntity != null) {
                        tip = partnameTypeEntity.message;
                    }
                    dialogManager.initNoBtnLittleDialog(tip);
                    DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                }
            }
        }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
    }

    //获取部件品牌列表
    private void getPartnameBrandList(){
        processDialog = new MyProcessDialog(mActivity, "查询中...");
        processDialog.show();

        dft.getPartnameBrandList("android", Constants.GETPARTNAMEBRANDLIST_URL, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                processDialog.dismiss();

                PartnameBrandEntity partnameBrandEntity = dft.GetResponseObject(response, PartnameBrandEntity.class);

                if (partnameBrandEntity != null && Integer.valueOf(partnameBrandEntity.code) == Constants.SUCCESS) {
                    // The brand rows are grouped by the initial of their pinyin in the popup.
                    showPartnameBrandPopWindow(partnameBrandEntity.body);
                } else {
                    String tip = "";
                    if (partnameBrandEntity != null) {
                        tip = partnameBrandEntity.message;
                    }
                    dialogManager.initNoBtnLittleDialog(tip);
                    DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                }
            }
        }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
    }

    //获取VIN码解析信息
    private void getVinCodeInfo(){
        processDialog = new MyProcessDialog(mActivity, "查询中...");
        processDialog.show();

        // Sends the current trimmed VIN; vinwatcher calls this once the VIN reaches 17 chars.
        dft.getVinCodeInfo(vincode,"android", Constants.GETVINCODEINFO_URL, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                processDialog.dismiss();

                BodyStringEntity bodyStringEntity = dft.GetResponseObject(response, BodyStringEntity.class);

                if (bodyStringEntity != null && Integer.valueOf(bodyStringEntity.code) == Constants.SUCCESS) {
                    // On success, the decoded car type is written into the field, which runs
                    // cartypewatcher; a missing body becomes an empty string.
                    cartype = TextUtil.isEmpty(bodyStringEntity.body)?"":bodyStringEntity.body;
                    cartype_edt.setText(cartype);
                } else {
                    // On failure, the car-type field is cleared before the message is shown.
                    cartype_edt.setText("");
                    String tip = "";
                    if (bodyStringEntity != null) {
                        tip = bodyStringEntity.message;
                    }
                    dialogManager.initNoBtnLittleDialog(tip);
                    DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                }
            }
        }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
    }

    //OCR解析识别码
    private void getOcrInfo(){
        processDialog = new MyProcessDialog(mActivity, "识别中...");
        processDialog.show();

        // Sends the encoded crop with the OCR type chosen in onActivityResult.
        dft.getOcr(imageBinary,ocrType,"android", Constants.GETORC_URL, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                processDialog.dismiss();

                BodyStringEntity bodyStringEntity = dft.GetResponseObject(response, BodyStringEntity.class);

                if (bodyStringEntity != null && Integer.valueOf(bodyStringEntity.code) == Constants.SUCCESS) {
                    // The text is written to the OE field or to the VIN field; a VIN of 17 or more
                    // chars then starts getVinCodeInfo through vinwatcher.
                    if(ocrType == Constants.OCRTYPE_OECODE){
                        oe_code = TextUtil.isEmpty(bodyStringEntity.body)?"":bodyStringEntity.body;
                        oecode_edt.setText(oe_code);
                    }else{
                        vincode = TextUtil.isEmpty(bodyStringEntity.body)?"":bodyStringEntity.body;
                        vin_edt.setText(vincode);
                    }
                } else {
                    String tip = "";
                    if (bodyStringEntity != null) {
                        tip = bodyStringEntity.message;
                    }
                    dialogManager.initNoBtnLittleDialog(tip);
                    DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                }
            }
        }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
    }

    //商品搜索
    private void goodsSearch(){
        processDialog = new MyProcessDialog(mActivity, "识别中...");
        processDialog.show();

        // Passes the search fields in the order DataFetchService.goodsSearch takes them.
        dft.goodsSearch(keyword,oem_num,gc_id,b_id,sourcetype_id,price_from,price_to,
            gift,type,area_id,groupbuy,xianshi,virtual,key,order,
            "android", Constants.GOODSSEARCH_URL, Request.Method.POST, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    processDialog.dismiss();

                    BaseModel model = dft.GetResponseObject(response, BaseModel.class);

                    if (model != null && Integer.valueOf(model.code) == Constants.SUCCESS) {
                        // On success, HomeFragmentActivity is started and the host plays
                        // transition 1.
                        intent = new Intent(context,HomeFragmentActivity.class);
                        startActivity(intent);
                        //切换界面动画
                        mActivity.overTransition(1);
                    } else {
                        String tip = "";
                        if (model != null) {
                            tip = model.message;
                        }
                        dialogManager.initNoBtnLittleDialog(tip);
                        DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                    }
                }
            }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
    }

    //PopupWindow显示-车型选择+汽车选择
    private void showCarTypePopWindow(List<BrandListInfo> rows){
        //设置类型为车型
        letterType = 1;

        // letterType 1 makes the letter bar scroll the car-brand list.
        View container = getLayoutInflater().inflate(R.layout.navigation_cartype_layout, null);
        int width = ScreenUtils.getScreenWidth(context) - 100;
        int height = ScreenUtils.getScreenHeight(context);
        // The popup is 100 px narrower than the screen and full height; focusable true lets it
        // take touches and the back key.
        popupWindow = new PopupWindow(container, width, height, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        //字母索引栏
        mLettersView = popupWindow.getContentView().findViewById(R.id.mLettersView);
        ViewParamsSetUtil.setViewHightRel(mLettersView, 0.70f, context);
        mLettersView.setOnLettersListViewListener(this);

        //从右侧显示
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.fragment_foundation,null), Gravity.RIGHT, 0, 500);

        typeListView = container.findViewById(R.id.typeListView);
        ViewParamsSetUtil.setViewHightRel(typeListView, 1.00f, context);


        List<PartnameTypeInfoList> groups = new ArrayList<>();
        List<PartnameTypeInfo> children;
        PartnameTypeInfoList partnameTypeInfoList;

        // Builds 26 groups A to Z; a brand joins the group whose letter equals its intial field
        // exactly, brands with any other initial are not listed, and letters with no brands stay
        // as empty groups.
        for (int i = 0; i < strChars.length; i++) {
            String target = strChars[i];
            //按首字母分组
            children = new ArrayList<>();
            partnameTypeInfoList = new PartnameTypeInfoList();

            for (int j = 0; j < rows.size(); j++) {
                BrandListInfo body_result_info = rows.get(j);
                if(target.equals(body_result_info.intial)){
                    PartnameTypeInfo item = new PartnameTypeInfo();
                    item.gc_id = body_result_info.id;
                    item.gc_name = body_result_info.name;
                    children.add(item);
                }
            }

            partnameTypeInfoList.gc_name = target;
            partnameTypeInfoList.child_all = children;
            groups.add(partnameTypeInfoList);
        }
        //排序
        Collections.sort(groups, new LettersSortingUtil());
        // Adapter mode 2 is used for this brand list.
        typeAdapter = new FoundationCarTypeAdapter(mActivity,groups,2);
        typeListView.setAdapter(typeAdapter);
    }

    //PopupWindow显示-部件类型选择
    private void showPartnameTypePopWindow(List<PartnameTypeInfoList> rows){
        // This popup has no letter bar, so letterType and mLettersView keep the values of an
        // earlier popup.
        View container = getLayoutInflater().inflate(R.layout.navigation_partnametype_layout, null);
        int width = ScreenUtils.getScreenWidth(context) - 100;
        int height = ScreenUtils.getScreenHeight(context);
        popupWindow = new PopupWindow(container, width, height, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        //从右侧显示
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.fragment_foundation,null), Gravity.RIGHT, 0, 500);
        // Shows the part-type groups as they came from the server.
        ListView listview = container.findViewById(R.id.listview);

        FoundationPartnameTypeAdapter adapter = new FoundationPartnameTypeAdapter(mActivity,rows);
        listview.setAdapter(adapter);
    }

    //PopupWindow显示-部件品牌选择
    private void showPartnameBrandPopWindow(List<PartnameBrandInfo> rows){
        //设置类型为部件品牌
        letterType = 0;

        View container = getLayoutInflater().inflate(R.layout.navigation_partnamebrand_layout, null);
        int width = ScreenUtils.getScreenWidth(context) - 100;
        int height = ScreenUtils.getScreenHeight(context);
        popupWindow = new PopupWindow(container, width, height, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        //字母索引栏
        mLettersView = popupWindow.getContentView().findViewById(R.id.mLettersView);
        ViewParamsSetUtil.setViewHightRel(mLettersView, 0.70f, context);
        mLettersView.setOnLettersListViewListener(this);

        //从右侧显示
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.fragment_foundation,null), Gravity.RIGHT, 0, 500);

        listView = container.findViewById(R.id.brandListView);
        ViewParamsSetUtil.setViewHightRel(listView, 1.00f, context);


        List<PartnameTypeInfoList> groups = new ArrayList<>();
        List<PartnameTypeInfo> children;
        PartnameTypeInfoList partnameTypeInfoList;

        for (int i = 0; i < strChars.length; i++) {
            String target = strChars[i];
            //按品牌拼音首字母分组
            children = new ArrayList<>();
            partnameTypeInfoList = new PartnameTypeInfoList();

            for (int j = 0; j < rows.size(); j++) {
                PartnameBrandInfo body_result_info = rows.get(j);
                // Groups by the upper-cased first letter of the brand's pinyin: a name whose
                // pinyin starts with "b" goes under "B".
                String index = TransPinYinUtil.trans2PinYin(body_result_info.brand_name).substring(0,1).toUpperCase();
                if(target.equals(index)){
                    PartnameTypeInfo item = new PartnameTypeInfo();
                    item.gc_id = body_result_info.brand_id;
                    item.gc_name = body_result_info.brand_name;
                    children.add(item);
                }
            }

            partnameTypeInfoList.gc_name = target;
            partnameTypeInfoList.child_all = children;
            groups.add(partnameTypeInfoList);
        }
        //排序
        Collections.sort(groups, new LettersSortingUtil());

        // Adapter mode 1 is used for the part-brand list.
        adapter = new FoundationPartnameBrandAdapter(mActivity,groups,1);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLettersListener(String str) {
        // letterType was set by the last popup that has a letter bar, so a letter scrolls that
        // popup's list.
        if(letterType==0){
            // The adapter maps the tapped letter's first char to a list position, and the list
            // jumps there.
            int position = adapter.getPositionForNmae(str.charAt(0));
            listView.setSelection(position);
        }else{
            int position = typeAdapter.getPositionForNmae(str.charAt(0));
            typeListView.setSelection(position);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver after super.onDestroy, using the same context that registered
        // it.
        super.onDestroy();
        // This unregisters the receiver registered in registerBroadcast.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }
}
