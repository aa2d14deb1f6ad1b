/*
 * Full-screen image viewer that walks through a list of local files passed in the launching
 * intent. onCreate reads the list from the "pics" extra, finds the entry whose path equals the
 * "name" extra and shows it; left and right keys then move through the list, stopping at either
 * end and showing only entries whose type is 2. Each decode is scaled against the screen height,
 * and the previous bitmap is recycled before a new one is shown.
 */
package com.meldenor.orther;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.orther.other.BrlfLocalImageLoader;
import com.meldenor.orther.other.Method;
import com.meldenor.orther.util.StorageDisk.LocalPlayFile;
import com.brivetor.oange.R;

import java.util.List;

/**
 * 图片查看器
 */
public class LocalPlayPictureViewer extends FragmentActivityBase {

    private List<LocalPlayFile> list = null; // 文件列表

    private int index = 0; // 当前索引
    private ImageView iv = null;
    private Bitmap bm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tvapp_localplay_picture_view_layout);

        this.list = (List<LocalPlayFile>) this.getIntent().getSerializableExtra("pics");
        String path = this.getIntent().getStringExtra("name");
        // Sets the start index before the image view is looked up and the first picture is drawn;
        // when no path matches, index stays at 0.
        calIndex(path);
        this.iv = this.findViewById(R.id.tvapp_localplay_viewer_iv);
        showPicture();
        BrlfLocalImageLoader.getInstance().clearCache();
    }

    private void calIndex(String path) {
        if (this.list == null) {
            System.err.println("calIndex --> " + "is null");
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            if (DUtils._equals(list.get(i).getPath(), path)) {
                this.index = i;
                return;
            }
        }
    }

    /**
     * Detaches the old bitmap from the view before recycling it, so the view never draws a
     * recycled bitmap. An OutOfMemoryError leaves the view empty and only requests garbage
     * collection.
     */
    private void showPicture() {
        if (bm != null) {
            this.iv.setImageBitmap(null);
            bm.recycle();
            bm = null;
        }
        System.out.println("LocalPlayPictureViewer-->index:" + index + ",path:" + list.get(index).getPath());
        try {
            bm = decodeBitmap(list.get(index).getPath());
            if (bm == null) {
                return;
            }
            this.iv.setImageBitmap(bm);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * First pass reads only the size, second decodes with a sample size of the longer side divided
     * by the screen height, truncated. For example, 4000x3000 on a 1080-pixel screen gives 3.7, so
     * a sample size of 3; any image no larger than the screen gives 0, raised to 1.
     */
    public Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        if (bmp == null) System.out.println("bitmap为空");
        float realWith = op.outWidth;
        float realHeight = op.outHeight;
        System.out.println("真实图片高度：" + realHeight + "宽度:" + realWith);

        int scale = (int) ((realHeight > realWith ? realHeight : realWith) / Method.getScreenHeight(getApplicationContext()));
        // 缩放
        scale = scale > 0 ? scale : 1;
        op.inSampleSize = scale;
        op.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, op);
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        System.out.println("缩略图高度：" + h + "宽度:" + w);
        return bmp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left steps back one place; at index 0 it clamps and draws nothing, and if the new
        // entry's type is not 2 the index is restored, so from index 3 with index 2 not a picture
        // the viewer stays on 3. Right mirrors this at the last entry.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { // 左
            this.index--;
            if (index < 0) {
                this.index = 0;

            } else {
                if (this.list.get(index).getType() == 2) {
                    showPicture();
                } else {
                    ++index;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            this.index++;
            if (this.index >= this.list.size()) {
                this.index = this.list.size() - 1;
            } else {
                if (this.list.get(index).getType() == 2) {
                    showPicture();
                } else {
                    --index;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drops the list and recycles the last bitmap after the base class has been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.list = null;
        if (bm != null) {
            bm.recycle();
            bm = null;
        }
    }
}
