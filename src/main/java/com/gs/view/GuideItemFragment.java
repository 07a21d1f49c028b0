/*
 * Shows one page of a guide sequence. getFragment stores the page index in the arguments, onCreate
 * reads it back (−1 when absent), and onCreateView inflates a layout with a guide image decoded at
 * reduced size for pages 1 to 3. Page 3 also has a click target that reads the stored user,
 * department and role, may open HomeTabLiang with firstGo set, and then finishes the host
 * activity. Any other index matches no case and returns the view field unchanged, null on a fresh
 * fragment.
 */
package com.gs.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.util.UtilTool;
import com.belratix.activity.HomeTabLiang;
import com.belratix.activity.R;

public class GuideItemFragment extends Fragment {
	int index;
	View view;
	Display display;
	int width;
	int hight;
	float x, y;
	private String user_id="";
	private String dept_id="";
	private String n_roleid="";

	public static GuideItemFragment getFragment(int index) {

		GuideItemFragment guide = new GuideItemFragment();

		Bundle bundle = new Bundle();

		bundle.putInt("index", index);

		guide.setArguments(bundle);

		return guide;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Without arguments the index is -1, which matches no case in onCreateView.
		index = b != null ? b.getInt("index") : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		display = getActivity().getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		hight = display.getHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
		options.inSampleSize = 2;// 设置缩放比例
		switch (index) {
		case 1:
			view = inflater.inflate(R.layout.guide_lay1, container, false);
			ImageView img = (ImageView) view.findViewById(R.id.image);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable._guide1, options);
			img.setImageBitmap(bmp);
			break;
		case 2:
			view = inflater.inflate(R.layout.guide_lay1, container, false);
			ImageView img1 = (ImageView) view.findViewById(R.id.image);
			Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
					R.drawable._guide2, options);
			img1.setImageBitmap(bmp2);
			break;
		case 3:
			view = inflater.inflate(R.layout.guide_lay4, container, false);
			ImageView img2 = (ImageView) view.findViewById(R.id.image4);
			Bitmap bmp3 = BitmapFactory.decodeResource(getResources(),
					R.drawable._guide3, options);
			img2.setImageBitmap(bmp3);
			TextView lay = (TextView) view.findViewById(R.id.click_text);
			lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					user_id=UtilTool.getUserStr(getActivity(), "USER_ID");
					dept_id=UtilTool.getUserStr(getActivity(), "DEPT_ID");
					n_roleid=UtilTool.getUserStr(getActivity(), "N_ROLEID");
					// HomeTabLiang opens when no user or department is stored, or when the role is
					// "2"; in the else branch n_roleid must be non-null, since equals is called on
					// it.
					if(dept_id==null||user_id==null||"".equals(dept_id)||"".equals(user_id)){
						Intent intent = new Intent(getActivity(),
								HomeTabLiang.class);
						intent.putExtra("firstGo", "true");
						startActivity(intent);
						
					}else{
						if(n_roleid.equals("2")){
							Intent intent = new Intent(getActivity(),
									HomeTabLiang.class);
							intent.putExtra("firstGo", "true");
							startActivity(intent);
							
						}
					}
					// Runs in every branch, so the guide activity closes whether or not
					// HomeTabLiang was started.
					GuideItemFragment.this.getActivity().finish();

				}
			});

			break;
		}
		return view;
	}

}
