/*
 * Shows the app's info text, rendered from HTML, in an alert dialog with one Close button.
 */
package com.dallero.publishersdkdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class InfoDialog extends DialogFragment
{

	@NonNull @Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The view has no parent here; setView attaches it to the dialog.
		View infoView = LayoutInflater.from(getActivity()).inflate(R.layout.info, null);
		TextView infoText = (TextView) infoView.findViewById(R.id.info_text);

		//noinspection deprecation
		infoText.setText(Html.fromHtml(getString(R.string.info_text)));

		// With a null listener, Close only dismisses the dialog.
		return
			new AlertDialog.Builder(getActivity())
				.setView(infoView)
				.setPositiveButton("Close", null)
				.create();
	}

}
