/*
 * Single-screen activity that hosts the bundled page in a WebView. The page loads locally with
 * network loads blocked, and navigation is limited by LocalPageWebViewClient. Lifecycle callbacks
 * forward pause, resume, save and destroy to the WebView. On back press, the page is asked to
 * pause, and JsResultCallback finishes the activity unless the page reports that it handled the
 * press.
 */
package com.soldeza.olympus.quest;

import app.checks.NullSafety;
import app.web.JsResultCallback;
import app.web.LocalPageWebViewClient;
import app.web.SettingsHelper;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class MainActivity extends Activity {
   /**
    * Assigned in onCreate; every method that reads it first checks for null and throws
    * UninitializedPropertyException if it is still unset.
    */
   public WebView webView;
   /**
    * True while a back-press script result is pending; JsResultCallback sets it back to false.
    */
   public boolean backPressed;

   @Override
   public final void onBackPressed() {
      // Extra presses made before the script answers are ignored, so only one evaluation is in
      // flight.
      if(!this.backPressed) {
         this.backPressed = true;
         WebView view = this.webView;
         if(view == null) {
            NullSafety.throwUninitializedWebView();
         }

         // ask the page to pause; the activity finishes unless the page reports true
         view.evaluateJavascript("(function(){try{if(window.Skyspire&&typeof window.Skyspire.pauseFromAndroid==='function'){return !!window.Skyspire.pauseFromAndroid();}}catch(e){}return false;})();", new JsResultCallback(this));
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      // A layout without this id yields null, which is thrown as a NullPointerException with a
      // trimmed stack trace.
      View found = this.findViewById(R.id.webView);
      if(found == null) {
         NullPointerException exception = new NullPointerException("findViewById(...) must not be null");
         NullSafety.trimStackTrace(exception);
         throw exception;
      }

      this.webView = (WebView)found;
      WebSettings settings = this.webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setDomStorageEnabled(true);
      settings.setMediaPlaybackRequiresUserGesture(false);
      settings.setAllowFileAccess(true);
      settings.setAllowContentAccess(false);
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setBlockNetworkLoads(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(false);
      settings.setSupportMultipleWindows(false);
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      settings.setGeolocationEnabled(false);
      settings.setSupportZoom(false);
      // Applies further settings only on API 26 and later.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         SettingsHelper.apply(settings);
      }

      WebView view = this.webView;
      if(view == null) {
         NullSafety.throwUninitializedWebView();
      }

      // The client is set before any load, so restored or fresh content is subject to the same URL
      // rule.
      view.setWebViewClient(new LocalPageWebViewClient());
      WebView current;
      if(savedInstanceState != null) {
         current = this.webView;
         if(current == null) {
            NullSafety.throwUninitializedWebView();
         }

         // restoreState returns null when the bundle holds no usable WebView state; in that case
         // the code continues and loads the page fresh.
         if(current.restoreState(savedInstanceState) != null) {
            return;
         }
      }

      current = this.webView;
      if(current == null) {
         NullSafety.throwUninitializedWebView();
      }

      current.loadUrl("file:///android_asset/skyspire.html");
   }

   @Override
   public final void onDestroy() {
      WebView view = this.webView;
      if(view == null) {
         NullSafety.throwUninitializedWebView();
      }

      // Teardown order: stop loading, detach from the parent, destroy the WebView, and only then
      // call super.
      view.stopLoading();
      view = this.webView;
      if(view == null) {
         NullSafety.throwUninitializedWebView();
      }

      ViewParent viewParent = view.getParent();
      ViewGroup parent;
      // A parent that is not a ViewGroup, or no parent at all, skips the detach step.
      if(viewParent instanceof ViewGroup) {
         parent = (ViewGroup)viewParent;
      } else {
         parent = null;
      }

      if(parent != null) {
         WebView child = this.webView;
         if(child == null) {
            NullSafety.throwUninitializedWebView();
         }

         parent.removeView(child);
      }

      view = this.webView;
      if(view == null) {
         NullSafety.throwUninitializedWebView();
      }

      view.destroy();
      super.onDestroy();
   }

   @Override
   public final void onPause() {
      WebView view = this.webView;
      if(view == null) {
         NullSafety.throwUninitializedWebView();
      }

      // Pauses the WebView before the activity pauses; onResume mirrors this by resuming it after
      // super.
      view.onPause();
      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      WebView view = this.webView;
      if(view == null) {
         NullSafety.throwUninitializedWebView();
      }

      view.onResume();
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // A null bundle throws a NullPointerException naming onSaveInstanceState and outState.
      NullSafety.checkParameterNotNull(outState, "outState");
      WebView view = this.webView;
      if(view == null) {
         NullSafety.throwUninitializedWebView();
      }

      // Writes the WebView history into the bundle that onCreate later passes to restoreState.
      view.saveState(outState);
      super.onSaveInstanceState(outState);
   }
}
