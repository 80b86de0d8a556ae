/*
 * Shows a picture full screen from either a Bitmap or a URL, with optional change and save
 * buttons. The initImageShow overloads set the image and button visibility; the two-argument forms
 * always show the save button. Any tap on the image or the background closes the dialog. The
 * change and save buttons forward to ImageShowChange. On save, whether pic_url is empty decides
 * between the URL callback and the Bitmap callback, so the overloads keep pic_url in step with the
 * image source.
 */
package com.jalsaria.mushpush.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.mushpush.R;
import com.jalsaria.mushpush.ui.view.AutoZoomWeightView;
import com.jalsaria.mushpush.utils.ImagePlayerUtils;

/**
 * @描述: 图片展示弹出框<br/>
 */
public class ImageContentShowWindow extends Dialog implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 当前显示的图片(URL)
     */
    private String pic_url;
    /**
     * 图片展示内容视图
     */
    private View image_content_show_layout;
    /**
     * 图片显示内容展示布局
     */
    private RelativeLayout img_layout;
    /**
     * 图片显示内容显示IV
     */
    private AutoZoomWeightView image_show;
    /**
     * 图片显示内容保存TV
     */
    private TextView image_save_btn;
    /**
     * 图片显示内容更换TV
     */
    private TextView image_change_btn;
    /**
     * 图片内容操作回调接口
     */
    private ImageShowChange imageShowChange;
    /**
     * 当前图片的Bitmap数据
     */
    private Bitmap pic_bitmap;

    /**
     * 构造函数
     */
    public ImageContentShowWindow(Context context) {
        super(context, R.style.WindowDialog);
        this.context = context;
        initImageContentShowLayout();
    }

    /**
     * 初始化图像显示内容显示视图
     */
    private void initImageContentShowLayout() {
        image_content_show_layout = LayoutInflater.from(context).inflate(R.layout.layout_window_image_show_content, null);
        img_layout = image_content_show_layout.findViewById(R.id.img_layout);
        image_show = image_content_show_layout.findViewById(R.id.image_show);
        image_save_btn = image_content_show_layout.findViewById(R.id.image_save_btn);
        image_change_btn = image_content_show_layout.findViewById(R.id.image_change_btn);
        image_show.setOnClickListener(this);
        image_change_btn.setOnClickListener(this);
        image_save_btn.setOnClickListener(this);
        // Tapping the background and tapping the picture both cancel; only the two buttons reach
        // the listener.
        img_layout.setOnClickListener(this);
        setContentView(image_content_show_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window fills the whole screen, so the background layout catches taps around the
        // image.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 初始化图片显示内容(Bitmap)
     *
     * @param pic_bitmap     图片Bitmap
     * @param isShowChange   图片是否显示切换
     * @param isShowSaveFile 图片是否显示保存
     */
    public void initImageShow(Bitmap pic_bitmap,boolean isShowChange, boolean isShowSaveFile) {
        // The bitmap is kept so the save button can hand it to onSaveImage02.
        this.pic_bitmap = pic_bitmap;
        // pic_url is cleared, so saving sends this bitmap rather than a URL shown earlier.
        this.pic_url = null;
        image_show.setImageBitmap(pic_bitmap);
        // 图片是否显示切换图片按钮
        if (isShowChange){
            image_change_btn.setVisibility(View.VISIBLE);
        }else{
            image_change_btn.setVisibility(View.GONE);
        }
        // 图片是否显示保存按钮
        if (isShowSaveFile){
            image_save_btn.setVisibility(View.VISIBLE);
        }else {
            image_save_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图片显示内容(Bitmap,默认保存显示)
     *
     * @param pic_bitmap   图片Bitmap
     * @param isShowChange 图片是否显示切换
     */
    public void initImageShow(Bitmap pic_bitmap,boolean isShowChange){
        // Delegates to the three-argument form with the save button shown.
        initImageShow(pic_bitmap,isShowChange,true);
    }

    /**
     * 初始化图片显示内容(URL,默认保存显示)
     *
     * @param pic_url      图片URL
     * @param isShowChange 图片是否显示切换
     */
    public void initImageShow(String pic_url, boolean isShowChange){
        // Same default as the Bitmap form: the save button is shown.
        initImageShow(pic_url,isShowChange,true);
    }

    /**
     * 初始化图片显示内容(URL)
     *
     * @param pic_url        图片URL
     * @param isShowChange   图片是否显示切换
     * @param isShowSaveFile 图片是否显示保存
     */
    public void initImageShow(String pic_url, boolean isShowChange, boolean isShowSaveFile) {
        // This path does not clear pic_bitmap, so a bitmap from an earlier call stays stored, but
        // save ignores it while pic_url is non-empty.
        this.pic_url = pic_url;
        // The image is loaded from the URL through ImagePlayerUtils; no Bitmap from that load is
        // stored here.
        ImagePlayerUtils.getPlayer().loadImage(context, image_show, pic_url);
        // 图片是否显示切换图片按钮
        if (isShowChange){
            image_change_btn.setVisibility(View.VISIBLE);
        }else{
            image_change_btn.setVisibility(View.GONE);
        }
        // 图片是否显示保存按钮
        if (isShowSaveFile){
            image_save_btn.setVisibility(View.VISIBLE);
        }else {
            image_save_btn.setVisibility(View.GONE);
        }
    }

    /**
     * OnClick
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_change_btn:
                // Only forwards the tap; the dialog stays open and no state changes. The listener
                // must be set beforehand.
                imageShowChange.onImageChange(v);
                break;
            case R.id.image_save_btn://保存图片
                // Example: initImageShow("", false) leaves pic_url empty, so save sends whatever
                // pic_bitmap an earlier Bitmap call stored, or null if there was none.
                if (TextUtils.isEmpty(pic_url)){
                    imageShowChange.onSaveImage02(v,pic_bitmap);
                }else {
                    imageShowChange.onSaveImage01(v,pic_url);
                }
                break;
            case R.id.img_layout:
                cancel();
                break;
            case R.id.image_show:
                cancel();
                break;
        }
    }

    /**
     * 设置回调接口
     */
    public void setOnImageShowChangeListener(ImageShowChange imageShowChange) {
        this.imageShowChange = imageShowChange;
    }

    /**
     * 图片该变化回调接口
     */
    public interface ImageShowChange {

        /**
         * 图片改变
         */
        void onImageChange(View view);

        /**
         * 保存图片(URL)
         */
        void onSaveImage01(View view, String target_str);

        /**
         * 保存图片(Bitmap)
         *
         * @param view        当前点击的View
         * @param target_bitmap 当前图片的Bitmap
         */
        void onSaveImage02(View view, Bitmap target_bitmap);

    }

}
