/*
 * Screen that inflates the pay layout and creates a BillingManager in onCreate; buyWatchFace calls
 * its isConnected() and ignores the returned result.
 */
package com.dorlebex.cubitt.pay;

import android.os.Bundle;
import android.view.View;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.billing.BillingManager;

public class PayActivity extends BaseActivity {
  public BillingManager purchaseManager;

  public void buyWatchFace(View view) {
    this.purchaseManager.isConnected();
  }

  @Override
  public void onCreate(Bundle payActivity) {
    super.onCreate(payActivity);
    this.addContentView(R.layout.activity_pay);
    this.purchaseManager = new BillingManager();
  }
}
