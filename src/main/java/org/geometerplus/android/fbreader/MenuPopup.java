/*
 * Drives the reader's top menu panel as a popup that the application manages: runMenuDisplay
 * toggles it, the application then calls show_ or hide_, and show_ builds the panel lazily into
 * the root layout given by setPanelInfo. The panel is inflated once per activity. Status
 * controllers for headset, Bluetooth, network, clock and battery are created with it and are
 * released through removeWindow when that activity goes away. A single click listener sends every
 * button to an action, a dialog or an activity, and six of the eleven buttons close the popup
 * first.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.zenvovel.util.FBLog;
import org.geometerplus.StatusBarTool;
import org.geometerplus.android.fbreader.receiver.BatteryController;
import org.geometerplus.android.fbreader.receiver.BluetoothController;
import org.geometerplus.android.fbreader.receiver.ClockController;
import org.geometerplus.android.fbreader.receiver.HeadsetController;
import org.geometerplus.android.fbreader.receiver.NetworkController;
import org.geometerplus.android.util.OrientationUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;

final class MenuPopup extends ZLApplication.PopupPanel {
    final static String ID = "MenuPopup";
    private final FBReaderApp myFBReader;
    /**
     * Null until createPanel inflates the panel, and null again after removeWindow; its context
     * identifies the activity the panel belongs to.
     */
    private volatile MenuWindow myWindow;
    /**
     * Set by setPanelInfo; while it is null, show_ builds nothing and can only show a panel that
     * already exists.
     */
    private volatile FBReader myActivity;
    private volatile RelativeLayout myRoot;
    /**
     * Page start cursor captured the first time the menu is shown; later shows keep that first
     * value because it is only filled while null.
     */
    private ZLTextWordCursor myStartPosition;
    /**
     * Status controllers are recreated with each new panel; createPanel refreshes the network and
     * clock ones when the panel is reused, and removeWindow unregisters all five.
     */
    public HeadsetController mHeadsetController;
    public BluetoothController mBluetoothController;
    public NetworkController mNetworkController;
    public ClockController mClockController;
    private BatteryController mBatteryController;

    private static final String TAG = "MenuPopup";

    MenuPopup(FBReaderApp fbreader) {
        super(fbreader);
        myFBReader = fbreader;
    }

    /**
     * Must be called before the popup is shown, since show_ needs this activity and root to
     * inflate the panel.
     */
    public void setPanelInfo(FBReader activity, RelativeLayout root) {
        myActivity = activity;
        myRoot = root;
    }


    /**
     * Toggles the menu. Selection and search highlights are cleared either way. Then a panel that
     * is not GONE, including one still INVISIBLE, is hidden; otherwise the popup is requested by
     * ID so the application invokes show_.
     */
    public void runMenuDisplay() {
        FBLog.d(TAG, "[runMenuDisplay] myWindow: " + myWindow);

        Application.runAction("selectionClear");
        Application.runAction("clearFindResults");

        if (myWindow != null && myWindow.getVisibility() != View.GONE) {
            FBLog.d(TAG, "[runMenuDisplay] menu popup hide");
            Application.hideActivePopup();
        } else {
            if (myStartPosition == null) {
                myStartPosition = new ZLTextWordCursor(myFBReader.getTextView().getStartCursor());
            }

            FBLog.d(TAG, "[runMenuDisplay] menu popup show");
            Application.showPopup(ID);
        }
    }


    @Override
    protected void update() {
    }

    @Override
    protected void show_() {
        // createPanel re-inflates only when the activity changed or the panel was removed, and
        // otherwise just refreshes, so it is safe to call on every show.
        if (myActivity != null) {
            createPanel(myActivity, myRoot);
        }
        if (myWindow != null) {
            // E-ink refresh mode; the method only exists on some devices
            try {
                Class view = Class.forName("android.view.View");
                Method setEinkUpdateStrategy = view.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
                // Any exception, including the method being absent, is swallowed so that showing
                // the panel never depends on this call.
                setEinkUpdateStrategy.invoke(null, 0x3, 0x84, 0x84, 0x84);
            } catch (Exception ex) {
            }
            // MenuWindow.show only posts the visibility change, so the panel appears on a later UI
            // pass.
            myWindow.show();
        }
    }

    @Override
    protected void hide_() {
        if (myWindow != null) {
            myWindow.hide();
        }
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean isVisible() {
        // True only once the posted VISIBLE change has run; INVISIBLE counts as hidden here,
        // unlike in runMenuDisplay.
        return myWindow != null && myWindow.isVisible();
    }

    private void createPanel(FBReader activity, RelativeLayout root) {
        // The panel already belongs to this activity: only the network icon and the clock are
        // refreshed, and nothing is inflated again.
        if (myWindow != null && activity == myWindow.getContext()) {
            if (mNetworkController != null) {
                mNetworkController.refreshViews();
            }

            if (mClockController != null) {
                mClockController.updateClock();
            }
            return;
        }

        // Inflating attaches menu_panel to root, and the panel is then looked up inside root; the
        // cast requires that view to be a MenuWindow.
        activity.getLayoutInflater().inflate(R.layout.menu_panel, root);
        myWindow = (MenuWindow) root.findViewById(R.id.menu_panel);

        final TextView menu_title = (TextView) myWindow.findViewById(R.id.menu_title);
        final TextView menu_time = (TextView) myWindow.findViewById(R.id.menu_time);
        final TextView menu_battery_percent = (TextView) myWindow.findViewById(R.id.menu_battery_percent);
        final ImageView menu_headset = (ImageView) myWindow.findViewById(R.id.menu_headset);
        final ImageView menu_bt = (ImageView) myWindow.findViewById(R.id.menu_bt);
        final ImageView menu_wifi = (ImageView) myWindow.findViewById(R.id.menu_wifi);
        final ImageView menu_battery = (ImageView) myWindow.findViewById(R.id.menu_battery);
        final ImageView menu_home = (ImageView) myWindow.findViewById(R.id.menu_home);
        final ImageView menu_back = (ImageView) myWindow.findViewById(R.id.menu_back);
        final ImageView menu_light = (ImageView) myWindow.findViewById(R.id.menu_light);
        final ImageView menu_tts = (ImageView) myWindow.findViewById(R.id.menu_tts);
        final ImageView menu_dic = (ImageView) myWindow.findViewById(R.id.menu_dic);
        final ImageView menu_search = (ImageView) myWindow.findViewById(R.id.menu_search);
        final TextView menu_font = (TextView) myWindow.findViewById(R.id.menu_font);
        final TextView menu_catalog = (TextView) myWindow.findViewById(R.id.menu_catalog);
        final TextView menu_page = (TextView) myWindow.findViewById(R.id.menu_page);
        final TextView menu_options = (TextView) myWindow.findViewById(R.id.menu_options);
        final TextView menu_refresh = (TextView) myWindow.findViewById(R.id.menu_refresh);

        // Controllers are built with myActivity, which equals activity when called from show_;
        // each is bound to its icon or text view and is unregistered in removeWindow.
        mHeadsetController = new HeadsetController(myActivity, menu_headset);
        mBluetoothController = new BluetoothController(myActivity, menu_bt);
        mNetworkController = new NetworkController(myActivity, menu_wifi);
        mClockController = new ClockController(myActivity, menu_time);
        mBatteryController = new BatteryController(myActivity, menu_battery, menu_battery_percent);


        // Without a current book, the title keeps the text from its layout.
        if (myFBReader.getCurrentBook() != null) {
            menu_title.setText(myFBReader.getCurrentBook().getTitle());
        }

        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Buttons are told apart by identity against the views found above.
                if (v == menu_home) {
                    // Home broadcasts ACTION_CLOSE_SYSTEM_DIALOGS with reason gohome, because
                    // setAction replaces the ACTION_MAIN given to the constructor. It then closes
                    // the popup and runs exit, just as back does.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    intent.putExtra("reason", "gohome");
                    myActivity.sendBroadcast(intent);
                    Application.hideActivePopup();
                    myFBReader.runAction("exit");
                } else if (v == menu_back) {
                    Application.hideActivePopup();
                    myFBReader.runAction("exit");
                } else if (v == menu_light) {
                    new LightDialog(myActivity).show();
                } else if (v == menu_tts) {
                    Application.hideActivePopup();
                    // A null service counts as not playing, so the button starts speech; while
                    // speech is playing, it stops it.
                    final boolean playing = myFBReader.myQuavaDorService != null && myFBReader.myQuavaDorService.ttsIsPlaying();
                    myFBReader.runAction("ttsBook", playing ? QuavaDorService.TTSEngineAction.Stop : QuavaDorService.TTSEngineAction.Start);
                } else if (v == menu_dic) {
                    Application.hideActivePopup();
                    OrientationUtil.startActivity(myActivity, new Intent(myActivity.getApplicationContext(), DicSearchActivity.class));
                } else if (v == menu_search) {
                    Application.hideActivePopup();
                    OrientationUtil.startActivity(myActivity, new Intent(myActivity.getApplicationContext(), BookSearchActivity.class));
                } else if (v == menu_font) {
                    new FontDialog(myActivity, myFBReader).show();
                } else if (v == menu_catalog) {
                    Application.hideActivePopup();
                    myFBReader.runAction("toc", "toc");
                } else if (v == menu_page) {
                    new NavigationDialog(myActivity, myFBReader).show();
                } else if (v == menu_options) {
                    // The button's position in the window is read before the dialog opens; the
                    // dialog must be shown before its window attributes are changed.
                    int[] xy = new int[2];
                    menu_options.getLocationInWindow(xy);

                    FBLog.d(TAG, "getLocationInWindow xy: " + xy[0] + ", " + xy[1] + ", wh: " + menu_options.getWidth() + ", " + menu_options.getHeight());
                    OptionsDialog optionsDialog = new OptionsDialog(myActivity, myFBReader);
                    optionsDialog.show();

                    // place the dialog right below the options button
                    Window optionsDialogWindow = optionsDialog.getWindow();
                    WindowManager.LayoutParams lp = optionsDialogWindow.getAttributes();
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Worked example: button at window position (300, 80) with height 40 and a
                    // status bar of 25 gives x = 298 and y = 80 + 40 + 1 - 25 = 96.
                    lp.x = xy[0] - 2;
                    lp.y = xy[1] + menu_options.getHeight() + 1 - StatusBarTool.instance().getStatusBarHeight(myActivity);
                    optionsDialogWindow.setAttributes(lp);
                } else if (v == menu_refresh) {
                    new RefreshFrequencyDialog(myActivity, myFBReader).show();
                }
            }
        };

        // Status icons, the title and the battery views get no listener, so only these eleven
        // buttons react to clicks.
        menu_home.setOnClickListener(click);
        menu_back.setOnClickListener(click);
        menu_dic.setOnClickListener(click);
        menu_tts.setOnClickListener(click);
        menu_light.setOnClickListener(click);
        menu_search.setOnClickListener(click);
        menu_font.setOnClickListener(click);
        menu_catalog.setOnClickListener(click);
        menu_page.setOnClickListener(click);
        menu_options.setOnClickListener(click);
        menu_refresh.setOnClickListener(click);
    }

    /**
     * Detaches the panel only if it belongs to the given activity, so a call from any other
     * activity leaves it alone. myWindow is nulled so the next show inflates a fresh panel, and
     * all five controllers unregister. The controller fields are kept until the next createPanel
     * replaces them.
     */
    final void removeWindow(Activity activity) {
        if (myWindow != null && activity == myWindow.getContext()) {
            // The parent is read first; hide only posts a visibility change, while removeView
            // detaches the panel at once.
            final ViewGroup rootView = (ViewGroup) myWindow.getParent();
            myWindow.hide();
            rootView.removeView(myWindow);
            myWindow = null;

            if (mHeadsetController != null) {
                mHeadsetController.unregisterReceiver();
            }

            if (mBluetoothController != null) {
                mBluetoothController.unregisterReceiver();
            }

            if (mNetworkController != null) {
                mNetworkController.unregisterReceiver();
            }

            if (mClockController != null) {
                mClockController.unregisterReceiver();
            }

            if (mBatteryController != null) {
                mBatteryController.unregisterReceiver();
            }
        }
    }

}
