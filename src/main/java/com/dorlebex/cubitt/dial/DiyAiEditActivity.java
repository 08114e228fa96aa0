/*
 * Shows one photo for AI dial editing, and on confirm passes the image data from the selection
 * view on to the AI dial list screen. onCreate binds the views and styles them, then reads
 * "filePath" from the "data" bundle. It decodes that file, turns it upright using its EXIF
 * orientation, and passes the bitmap to DiyImageSelectView. When confirm is tapped, the view
 * returns its image data through a callback, and the work that follows is posted to the handler.
 * That work closes the loading dialog, turns the list into JSON and opens DialAIListActivity.
 */
package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dial.view.DiyImageSelectView;
import com.dorlebex.cubitt.main.base.BaseActivity;

import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dial.model.DiyImageData;

import java.io.File;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DiyAiEditActivity extends BaseActivity implements View.OnClickListener {

    public DiyImageSelectView diy_select_view;
    public ImageView iv_delete,iv_add,iv_back;
    public TextView tv_confirm,tv_title,tv_goal;

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Starts at 0, so a missing tag (read as the default 1), a mirrored code or a failed read
        // all mean no rotation.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            // These are EXIF orientation codes: 6 needs a 90° clockwise turn to show upright, 3
            // needs 180° and 8 needs 270°. The mirrored codes 2, 4, 5 and 7 are not matched and
            // give 0.
            switch (orientation) {
                case 6:
                    degree = 90;
                    break;
                case 3:
                    degree = 180;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            // Any error, such as a file that can't be read, is only logged, and the method still
            // returns 0.
            e.printStackTrace();
        }
        return degree;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_back){
            finish();
        } else if(view.getId() == R.id.iv_add){
            diy_select_view.addImage();
        } else if(view.getId() == R.id.iv_delete){
            diy_select_view.deleteImage();
        }else if(view.getId() == R.id.tv_confirm){
            if(diy_select_view != null){
                // The dialog is dismissed only inside the posted runnable, so it stays up until
                // the image data callback has arrived.
                showLoadingDialog();
                diy_select_view.getImageData(new DiyImageSelectView.DataCallBack(){
                    @Override
                    public void onDataCallBack(final List<DiyImageData> dataList) {
                        Log.d(TAG, "onDataCallBack: ");
                        // Posting to the handler makes the dialog dismissal and the navigation run
                        // as a later message on the handler's thread, not inside the callback
                        // itself.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadDialog();
                                // With a null or empty list the dialog still closes, but the user
                                // stays on this screen and nothing is sent.
                                if(dataList == null)return;
                                if(dataList.size() == 0)return;
                                Log.d(TAG, "onDataCallBack: "+new Gson().toJson(dataList));
                                Intent intent = new Intent(DiyAiEditActivity.this,DialAIListActivity.class);
                                Log.d(TAG, "run: dataList "+dataList);
                                // The list travels as the String from new Gson().toJson(dataList) under
                                // the key "dataList", so the list screen must read that same key.
                                intent.putExtra("dataList",new Gson().toJson(dataList));
                                startActivity(intent);
                                // Finishing here takes the editor off the back stack, so going
                                // back from the list does not return to it.
                                finish();
                            }
                        });
                    }
                });
            }
        }else if(view.getId() == R.id.tv_goal){
            Intent intent = new Intent(this,DiyAIActivity.class);
            startActivity(intent);
            // Goes back to DiyAIActivity and finishes this screen, so the editor is replaced
            // rather than stacked.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_ai_edit);
        diy_select_view = findViewByIds(R.id.diy_select_view);
        iv_back = findViewByIds(R.id.iv_back);
        tv_title = findViewByIds(R.id.tv_title);
        iv_delete = findViewByIds(R.id.iv_delete);
        iv_add = findViewByIds(R.id.iv_add);
        tv_confirm = findViewByIds(R.id.tv_confirm);
        tv_goal = findViewByIds(R.id.tv_goal);

        // Colors come from SkinCompatResources so that the active skin is applied. The 22dp corner
        // radius is turned into pixels for the screen density.
        tv_title.setBackgroundColor(SkinCompatResources.getColor(this, R.color.brown_FFCBA483));
        iv_back.setColorFilter(SkinCompatResources.getColor(this, R.color.white_FFFFFFFF));
        tv_confirm.setBackground(DrawableUtils.createRoundDrawable(0,
                DensityUtils.dp2px(this,22),
                0,0, SkinCompatResources.getColor(this, R.color.btn_blue_FF7BA9E4)));
        tv_goal.setBackground(DrawableUtils.createRoundDrawable(0,
                DensityUtils.dp2px(this,22),
                0,0, SkinCompatResources.getColor(this, R.color.white_FFFFFFFF)));

        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_goal.setOnClickListener(this);

        // The caller must pass a Bundle under "data" that holds the absolute image path under
        // "filePath".
        Bundle data = getIntent().getBundleExtra("data");
        if(data == null)finish();
        if(data != null){
            String file_path = data.getString("filePath");
            File file = new File(file_path);
            int degree = readPictureDegree(file_path);
            Bitmap bitmap;
            // A rotated photo is decoded and then copied through a rotation matrix, with filtering
            // on. For example, a 4000×3000 image tagged 6 turns by 90° and comes out 3000×4000.
            if(degree == 0){
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }else{
                Matrix m = new Matrix();
                m.postRotate(degree);
                Bitmap bit = BitmapFactory.decodeFile(file.getAbsolutePath());//打开文件
                bitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), m, true);
            }
            diy_select_view.setBitmap(bitmap);
        }

    }

}
