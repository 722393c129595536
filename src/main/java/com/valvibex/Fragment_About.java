/*
 * Shows the About screen: the app version name that the main activity stored in AppGlobalVariable,
 * a version row that toasts the DUTUtil library version text, and two rows that open the
 * terms-of-use and privacy-policy pages through ACTION_VIEW intents. It keeps no state beyond the
 * inflated view.
 */
package com.valvibex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvibex.DUTUtil.DUTUtil;

public class Fragment_About extends Fragment {
	private View  mView = null;
    
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mView = inflater.inflate(R.layout.fragment_about, container, false);
        // Captured once, so the version row's toast uses the activity that was attached when this
        // view was built.
        final Activity activity = getActivity();
        
        TextView textVersion = (TextView) mView.findViewById(R.id.textVerion);
		// The version is read when the view is created, so it shows whatever the activity stored
		// during its onCreate, or null if the package lookup failed.
		textVersion.setText(AppGlobalVariable.getInstance().getAPPVersion());

		LinearLayout layout_version = (LinearLayout) mView.findViewById(R.id.layoutVersion);
		layout_version.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)	{

				Toast.makeText(activity, DUTUtil.libVersionText() , Toast.LENGTH_SHORT).show();
        }
		} );

		LinearLayout layout_TermOfUse = (LinearLayout) mView.findViewById(R.id.layoutTermOfUse);
		layout_TermOfUse.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)	{

		    	String url = AppConstant.TERMSOFUSE_URL;
		    	// If no installed app handles ACTION_VIEW for the address, startActivity throws
		    	// ActivityNotFoundException, and this listener does not catch it.
		    	Intent i = new Intent(Intent.ACTION_VIEW);
		    	i.setData(Uri.parse(url));
		    	startActivity(i);
			}
		} );

		LinearLayout layout_PrivacyPolicy = (LinearLayout) mView.findViewById(R.id.layoutPrivacyPolicy);
		layout_PrivacyPolicy.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)	{

		    	String url = AppConstant.PRIVACYPOLICY_URL;
		    	Intent i = new Intent(Intent.ACTION_VIEW);
		    	i.setData(Uri.parse(url));
		    	startActivity(i);
			}
		} );

        return mView;
	}
}
