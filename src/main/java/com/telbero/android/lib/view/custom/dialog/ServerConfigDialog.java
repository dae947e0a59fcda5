/*
 * Builds an AlertDialog with two text fields prefilled from SessionController's static apiUrl and
 * appIdentifier. On OK it writes both values to the config provider under sg_api_server_url and
 * sg_app_identifier, applies them to SessionController, then calls the activity's onAppReady.
 * Cancelling calls handleBackPress instead. The host activity must implement both
 * ServerConfigHelper and BackPressListener, or these casts throw.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.config.ServerConfigHelper;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SessionController;

/**
 * Debug dialog to choose the API server URL and the app identifier. OK stores and applies them,
 * then the app goes on; Back (cancel) goes back.
 */
public class ServerConfigDialog extends DialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Created in onCreateDialog and read in onClick; they are the dialog's only state.
	 */
	private EditText serverUrlField;
	private EditText appIdentifierField;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout fields = new LinearLayout(getActivity());
		fields.setOrientation(LinearLayout.VERTICAL);
		serverUrlField = new EditText(getActivity());
		// A null apiUrl shows as an empty field, since TextView treats null text as empty.
		serverUrlField.setText(SessionController.apiUrl);
		fields.addView(serverUrlField);
		appIdentifierField = new EditText(getActivity());
		appIdentifierField.setText(SessionController.appIdentifier);
		fields.addView(appIdentifierField);
		// There is only a positive button, so the one way out without saving is Back, which
		// cancels the dialog and reaches onCancel.
		return new AlertDialog.Builder(getActivity()).setTitle("Server configuration").setView(fields)
				.setPositiveButton(android.R.string.ok, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String serverUrl = serverUrlField.getText().toString();
		String appIdentifier = appIdentifierField.getText().toString();
		// Values are stored exactly as typed, even when empty, while the apply methods below
		// ignore empty input; an empty URL is therefore saved, but the in-memory apiUrl keeps its
		// old value.
		store("sg_api_server_url", serverUrl);
		store("sg_app_identifier", appIdentifier);
		applyServerUrl(getActivity(), serverUrl);
		applyAppIdentifier(appIdentifier);
		((ServerConfigHelper) getActivity()).onAppReady();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		((BackPressListener) getActivity()).handleBackPress();
	}

	private void store(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		getActivity().getContentResolver().insert(Uri.parse("content://" + SGClientContentProvider.getAuthority() + "/" + key), values);
	}

	// null or empty keeps the current value
	public static void applyServerUrl(Context context, String serverUrl) {
		if (serverUrl != null && !serverUrl.isEmpty()) {
			SessionController.apiUrl = serverUrl;
		}
	}

	public static void applyAppIdentifier(String appIdentifier) {
		// For example, confirming an empty URL and "demo2" leaves apiUrl as it was and sets
		// appIdentifier to demo2.
		if (appIdentifier != null && !appIdentifier.isEmpty()) {
			SessionController.appIdentifier = appIdentifier;
		}
	}
}
