/*
 * Shows the help screen as a fragment. HelpView builds its widgets with this fragment as the click
 * listener, and onClick routes each tap by view id. The previous-footer button asks the hosting
 * FragmentHolderActivity to go back. Three buttons open a dialog whose WebView shows a privacy,
 * terms or disclaimer page from ConnectView.website, and the email button opens a mail app
 * chooser. Each dialog checks the page for the device language on a worker thread and loads the
 * English page when that check fails.
 */
package com.taldenor.amipregnant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.ConnectView;
import com.taldenor.amipregnant.view.HelpView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HelpActivity extends Fragment implements View.OnClickListener
{
    /**
     * Root of the inflated layout. It is set in onCreateView before init runs, because init hands
     * it to HelpView.
     */
    private View mTopView;
    private HelpView mHelpView;
    /**
     * Host activity, cast in onCreateView, so the host must be a FragmentHolderActivity. onClick
     * and buildDialog both rely on it being set.
     */
    private FragmentHolderActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_help_layout, container, false);
        mTopView = view;
        init();
        mActivity = (FragmentHolderActivity)getActivity();
        return view;
    }


    public void init()
    {
        mHelpView = new HelpView(getActivity(), this, mTopView);
        mHelpView.initialize();
        // Records a page view with the Flurry analytics agent each time the view is built.
        FlurryAgent.onPageView();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.footer_prev_button)
        {
            // Going back is done by the host, which is given the target screen from its own
            // getPrev().
            mActivity.changeActivities(mActivity.getPrev(), false);
        }
        else if (v.getId() == R.id.help_button_disclaimer)
        {
            // Type codes for buildDialog are 0 for privacy, 1 for terms of use and 2 for the
            // disclaimer page.
            buildDialog(2);
        }
        else if (v.getId() == R.id.help_button_privacy)
        {
            buildDialog(0);
        }
        else if (v.getId() == R.id.help_button_terms)
        {
            buildDialog(1);
        }
        else if (v.getId() == R.id.help_button_email)
        {
            final Intent send = new Intent(Intent.ACTION_SENDTO);

            // Every space in the whole string becomes %20, so the URI carries
            // subject=Pregnancy%20Test%20Android%20User and an empty body after the mailto address
            // from resources.
            final String uriText = (mActivity.getResources().getString(R.string.help_mailto) + "?subject="
                    + "Pregnancy Test Android User" + "&body=").replace(" ", "%20");
            final Uri uri = Uri.parse(uriText);
            send.setData(uri);
            // Going through createChooser makes the system show an app picker titled with
            // help_send_mail each time.
            startActivityForResult(Intent.createChooser(send,
                    mActivity.getResources().getString(R.string.help_send_mail)), 6);
        }
    }

    /**
     * Builds and shows a dialog for type 0, 1 or 2; any other value leaves the title and both URLs
     * null. The page name is built from the language code, so with a French device language type 0
     * asks for ConnectView.website + "/privacy-fr.htm" and keeps "/privacy-en.htm" as the
     * fallback.
     */
    private void buildDialog(final int type)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String title = null;
        String url = null;
        String defaulturl = null;
        String locale = Locale.getDefault().getLanguage();
        if (locale == "en_ca" || locale == "en_us")
        {
            locale = "en";
        }
        switch (type)
        {
            case 0:
                title = mActivity.getString(R.string.help_privacy);
                url = ConnectView.website + "/privacy-" + locale + ".htm"; //$NON-NLS-1$ //$NON-NLS-2$
                defaulturl = ConnectView.website + "/privacy-en.htm";
                break;
            case 1:
                title = mActivity.getString(R.string.terms_of_use);
                url = ConnectView.website + "/terms_of_use-" + locale + ".htm"; //$NON-NLS-1$ //$NON-NLS-2$
                defaulturl = ConnectView.website + "/terms_of_use-en.htm";
                break;
            case 2:
                title = mActivity.getString(R.string.disclaimer_title);
                url = ConnectView.website + "/eula-" + locale + ".htm"; //$NON-NLS-1$ //$NON-NLS-2$
                defaulturl = ConnectView.website + "/eula-en.htm";
                break;
        }
        builder.setTitle(title);
        // The WebView is created here on the UI thread. The worker thread below never touches it
        // directly and posts its loadUrl back through runOnUiThread.
        final WebView wv = new WebView(mActivity);
        // These values are copied into final locals so the anonymous Runnable can capture them.
        final String localUrl = url;
        final String englishUrl = defaulturl;
        final String language = locale;
        // The localized page is probed on a worker thread, as the UI thread may not wait on the
        // network; any exception or non-200 status falls back to the English page.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean defaultLayout;
                HttpURLConnection con = null;
                try
                {
                    final URL websiteUrl = new URL(localUrl);
                    con = (HttpURLConnection)websiteUrl.openConnection();
                    con.setRequestMethod("HEAD");
                    con.setRequestMethod("GET");
                    // Each timeout is 30 * 1000 = 30000 ms, so a slow connect plus a slow read can
                    // hold this thread for up to a minute.
                    con.setConnectTimeout(30 * 1000);
                    con.setReadTimeout(30 * 1000);
                    // Opening the input stream sends the request. A 4xx or 5xx status makes it
                    // throw, which lands in the catch and selects English.
                    con.getInputStream().close();
                    Log.d("HTTP-STATUS", "Response Code: " + con.getResponseCode());
                    Log.d("HTTP-STATUS", "Response Message: " + con.getResponseMessage());
                    // Only an exact 200 keeps the localized page; any other code read here chooses
                    // the English one.
                    defaultLayout = con.getResponseCode() != 200;
                }
                catch (final Exception e)
                {
                    Log.d("HELPVIEW", "Locale was:" + language);
                    defaultLayout = true;
                }
                finally
                {
                    if (con != null)
                    {
                        // disconnect runs on success and failure alike, releasing the connection
                        // before the page is chosen.
                        con.disconnect();
                    }
                }
                final String page = defaultLayout ? englishUrl : localUrl;
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The dialog may already be visible when this runs, because show() is
                        // called without waiting for the check.
                        wv.loadUrl(page);
                    }
                });
            }
        }).start();
        // The link is loaded in the same view and true is returned, so followed links stay inside
        // the dialog and are not handed to another app.
        wv.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(wv);

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // cancel only dismisses the dialog; nothing is stored or reset.
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Receives the result of the mail chooser started with request code 6; only the superclass
        // handling applies.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
