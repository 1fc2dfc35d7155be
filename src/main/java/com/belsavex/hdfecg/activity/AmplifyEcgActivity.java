/*
 * Reads an int array of ECG samples from the "ECGDATA" entry of the launching intent's
 * "EXTRA_DATA" bundle when the activity is created. It cuts the array into consecutive chunks of
 * at most 2500 samples and draws the first, second and third chunks on the three EcgView fields in
 * that order. Samples past index 7499 are dropped. The back button simply finishes the activity.
 */
package com.belsavex.hdfecg.activity;

import android.os.Bundle;
import android.view.View;

import com.belsavex.hdfecg.view.EcgView;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;

/**
 * 放大模式：
 * 每段最多2500个点，依次画在三个心电图视图上；超过7500个点的部分不画。
 * */
public class AmplifyEcgActivity extends BaseActivity {

	@ViewInject(R.id.amplify_vEcgBarView1)
	private EcgView ecgView1;
	@ViewInject(R.id.amplify_vEcgBarView2)
	private EcgView ecgView2;
	@ViewInject(R.id.amplify_vEcgBarView3)
	private EcgView ecgView3;
	
	/**
	 * Picks a branch by array length, and a view is redrawn only when it has a chunk. Example:
	 * 6000 samples give chunks 0–2499, 2500–4999 and a third chunk of 1000 samples, so all three
	 * views are drawn. A missing bundle, a null array or an empty array draws nothing.
	 */
	private void loadEcgData(){
		Bundle extras = getIntent().getBundleExtra("EXTRA_DATA");
		if(extras !=null){
			int[] ecgData = extras.getIntArray("ECGDATA");
			
			if(ecgData!=null && ecgData.length !=0){
				
				// Even when all samples fit in one view, a new array is filled and passed rather
				// than the extra's own array.
				if (ecgData.length <= 2500) {
					int[] ecgDatas = new int[ecgData.length];
					for (int i = 0; i < ecgData.length; i++) {
						ecgDatas[i] = ecgData[i];
					}
					ecgView1.redrawEcg(ecgDatas);
				} else if (ecgData.length > 2500 && ecgData.length <= 5000) {
					int[] ecgDatas1 = new int[2500];
					int[] ecgDatas2 = new int[ecgData.length - 2500];
					
					for (int i = 0; i < ecgData.length; i++) {
						if(i<2500)
							ecgDatas1[i] = ecgData[i];
						else
							ecgDatas2[i-2500] = ecgData[i];
					}
					ecgView1.redrawEcg(ecgDatas1);
					ecgView2.redrawEcg(ecgDatas2);
				} else if (ecgData.length > 5000 && ecgData.length <= 7500) {
					int[] ecgDatas1 = new int[2500];
					int[] ecgDatas2 = new int[2500];
					int[] ecgDatas3 = new int[ecgData.length - 5000];
					
					for (int i = 0; i < ecgData.length; i++) {
						if(i<2500)
							ecgDatas1[i] = ecgData[i];
						else if(i<5000)
							ecgDatas2[i-2500] = ecgData[i];
						else
							ecgDatas3[i-5000] = ecgData[i];
					}
					ecgView1.redrawEcg(ecgDatas1);
					ecgView2.redrawEcg(ecgDatas2);
					ecgView3.redrawEcg(ecgDatas3);
				}else if (ecgData.length > 7500){
					int[] ecgDatas1 = new int[2500];
					int[] ecgDatas2 = new int[2500];
					int[] ecgDatas3 = new int[2500];
					// The loop stops at 7500, so for 9000 samples three full 2500-sample chunks
					// are drawn and the last 1500 samples are not shown.
					for (int i = 0; i < 7500; i++) {
						if(i<2500)
							ecgDatas1[i] = ecgData[i];
						else if(i<5000)
							ecgDatas2[i-2500] = ecgData[i];
						else
							ecgDatas3[i-5000] = ecgData[i];
					}
					ecgView1.redrawEcg(ecgDatas1);
					ecgView2.redrawEcg(ecgDatas2);
					ecgView3.redrawEcg(ecgDatas3);
				}
			}
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_amplify_ecg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which sets the layout and injects the three EcgView fields;
		// before that they are still null.
		loadEcgData();
	}

	@OnClick(R.id.amplify_ecg_btn_back)
	public void onBackClick(View view){
		finish();
	}
	
	@Override
	public void onValidationSucceeded() {
		
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		
	}

}
