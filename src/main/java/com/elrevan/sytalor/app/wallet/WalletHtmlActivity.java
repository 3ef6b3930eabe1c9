package com.elrevan.sytalor.app.wallet;

import com.elrevan.sytalor.app.WebPageActivity;

/**
 * The wallet's web page: the page of the extra "url" under the extra "title".
 */
public class WalletHtmlActivity extends WebPageActivity {
}
