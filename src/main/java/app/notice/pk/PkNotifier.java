/*
 * Sends one notification as an ongoing PK passes each of the 30, 60, 90, 110 and 120 minute marks
 * since the start time that RankManager records. checkPkLike finds the mark reached and stores it
 * under PK_TIME_MIN2, so a later call within the same mark returns 0. sendPkNotification turns a
 * nonzero mark into the message that matches it.
 */
package app.notice.pk;

import android.content.Context;
import android.util.Log;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.notice.NoticeManager;
import app.fit.main.ui.side.leaderboard.pk.RankManager;
import app.util.PrefsUtils;

import skin.support.R;

public class PkNotifier {

    /**
     * Returns the highest mark at or below the elapsed whole minutes. It returns 0 when no start
     * is recorded, when under 30 minutes have passed, or when that mark equals the stored one.
     * Example: a start 75 minutes ago gives count 75; marks 30 and 60 both match and the loop
     * keeps the last one, so it stores and returns 60.
     */
    public int checkPkLike(){
        if(RankManager.getInstance().getPkStartTime()!=0){
            int []arr={30,60,90,110,120};
            long count = (System.currentTimeMillis()-RankManager.getInstance().getPkStartTime())/1000/60;
            int index=-1;

            for(int i=0;i< arr.length;i++){
                if(count >= arr[i]){
                    index=i;
                }
            }
            long old = PrefsUtils.getInt(HitFitApplication.getInstance(),"PK_TIME_MIN2",0);
            if(index!=-1 && old != arr[index]){
                PrefsUtils.putInt(HitFitApplication.getInstance(),"PK_TIME_MIN2",arr[index]);
                Log.d("examplecorp1","checkPKLike: "+count+"  "+arr[index]+" "+index);
                return arr[index];
            }
        }
        return 0;
    }

    public void sendPkNotification(Context context){
        int type = checkPkLike();
        // Only 0 or one of the five marks can come back, so the chain below handles every nonzero
        // case.
        if(type==0){
            return;
        }
        // notice texts for each PK milestone
        String title2=context.getResources().getString(2131755870);
        String title3=context.getResources().getString(2131755871);
        String title4=context.getResources().getString(2131755872);
        String title5=context.getResources().getString(2131755874);
        String title6=context.getResources().getString(2131755873);

        if(type==30){
            NoticeManager.getInstance().showNotification(context,title2,context.getResources().getString(R.string.app_name));
        }

        if(type==60){
            NoticeManager.getInstance().showNotification(context,title3,context.getResources().getString(R.string.app_name));
        }

        if(type==90){
            NoticeManager.getInstance().showNotification(context,title4,context.getResources().getString(R.string.app_name));
        }

        if(type==110){
            NoticeManager.getInstance().showNotification(context,title5,context.getResources().getString(R.string.app_name));
        }

        if(type==120){
            NoticeManager.getInstance().showNotification(context,title6,context.getResources().getString(R.string.app_name));
        }


        Log.d("examplecorp1","checkSendNotification: "+type);
    }
}
