/*
 * Screen whose only behaviour is to inflate the sleep music layout through the base class's
 * addContentView.
 */
package com.dorlebex.cubitt.sleep;

import android.os.Bundle;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

public class SleepMusicActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle sleeMusicActivity) {
    super.onCreate(sleeMusicActivity);
    this.addContentView(R.layout.activity_sleep_music);
  }
}
