/*
 * Diagnostic screen that runs three checks on creation. It loads the test_activity layout and
 * shows an MD5 of the app's first signing certificate, asks Secure to print the native app
 * signature, and round-trips sample strings through Secure's message-field encoding. Each decoded
 * result is logged under the ax_test tag.
 */
package com.elrevan.axschool.apps.debug;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import com.elrevan.secure.Secure;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_activity);
		displaySignMd5();
		printNativeAppSignature();
		testDecodeKeys();


	}

	/**
	 * Encodes then decodes each sample through one Secure instance and logs the decoded bytes as a
	 * String in the platform default charset, so a correct round trip logs the original text.
	 */
	private void testDecodeKeys() {
		Secure s = new Secure();
		byte[] encDatamf = s.encodeMessageField("abcde".getBytes());
		byte[] decDatamf = s.decodeMessageField(encDatamf);
		Log.v("ax_test", new String(decDatamf));
		
		Log.v("ax_test", new String(decDatamf));

		byte[] encDatam = s.encodeMessageField("abcdeabcdeabcdeabcdeabcdeabcdeabcdeabcdeabcdeabcde".getBytes());
		byte[] decDatam = s.decodeMessageField(encDatam);
		Log.v("ax_test", new String(decDatam));

		Log.v("ax_test", new String(decDatamf));

		byte[] encDatal = s.encodeMessageField("abcdeabcdeabcdeabcdeabcdeabcdeabcdeabcdeabcdeabcde".getBytes());
		byte[] decDatal = s.decodeMessageField(encDatal);
		Log.v("ax_test", new String(decDatal));

	}

	private void printNativeAppSignature() {
		Secure s = new Secure();
		s.printAppSignature();
	}

	private void displaySignMd5() {
		TextView txtSignMd5 = (TextView) findViewById(R.id.sign_md5);
		String pkgname = getPackageName();
		StringBuilder str = new StringBuilder();
		PackageManager packageManager = getPackageManager();
		PackageInfo info;
		try {
			// GET_SIGNATURES fills info.signatures. If the package is not found, a message
			// replaces the hash in the view and the method stops.
			info = packageManager.getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			txtSignMd5.setText("Name not found: " + pkgname);
			return;
		}
		Signature[] signatures = info.signatures;
		// Only the first signature is hashed; an empty array shows "Signature not found" instead.
		if (signatures.length > 0) {
			Signature signature = signatures[0];
			String md5 = Util.getMD5(signature.toByteArray());
			txtSignMd5.setText(md5);
		} else {
			txtSignMd5.setText("Signature not found");
		}
	}
}
