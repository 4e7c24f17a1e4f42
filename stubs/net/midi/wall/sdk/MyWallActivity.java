// Stand-in for the MIDI offer-wall SDK's MyWallActivity: a plain placeholder screen, no offers here.
package net.midi.wall.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MyWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("积分墙");
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }
}
