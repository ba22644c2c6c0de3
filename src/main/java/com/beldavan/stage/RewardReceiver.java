/*
 * Handles reward callbacks from the metaps SDK. retrieve logs the tap details, then adds the
 * granted points to the stored point total through the stage-select activity's database adapter.
 * finalizeOnError only logs.
 */
package com.beldavan.stage;

import android.util.Log;

import com.beldavan.moetosssp.Global;

import net.metaps.sdk.Receiver;
import net.metaps.sdk.TapHistory;

public class RewardReceiver implements Receiver{

	@Override
	public boolean retrieve(int point, TapHistory tap) {
	    Log.i("RewardReceiver","RewardReceiver:retrieve(point:"+point+")");
	    Log.i("RewardReceiver","RewardReceiver:tap.getAppName():"+tap.getAppName());
	    Log.i("RewardReceiver","RewardReceiver:tap.getId():"+tap.getAppId());
	    Log.i("RewardReceiver","RewardReceiver:tap.getErrorCode():"+tap.getErrorCode());
	    Log.i("RewardReceiver","RewardReceiver:tap.getPackageName():"+tap.getPackageName());
	    Log.i("RewardReceiver","RewardReceiver:tap.getScenario():"+tap.getScenario());
			
	    // Read-add-write of the point total: for example, a stored 120 and a point of 30 store
	    // 150. Global.stageSelectActivity must already be set, or the field access throws
	    // NullPointerException.
	    Global.stageSelectActivity.dbAdapter.pointUpdate(Global.stageSelectActivity.dbAdapter.getPoint() + point);
	
	    // True is returned unconditionally once the update call returns.
	    return true;
	}

	@Override
	public boolean finalizeOnError(TapHistory tap) {
	    Log.i("RewardReceiver","RewardReceiver:finalizeOnError()");

	    return true;
	}
	
}
