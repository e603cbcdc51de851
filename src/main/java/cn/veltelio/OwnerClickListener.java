package cn.veltelio;

import android.view.View;

/**
 * Any click on the owner's view slides the float view out.
 */
class OwnerClickListener implements View.OnClickListener {
    final FloatView owner;

    OwnerClickListener(FloatView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.slideOut();
    }
}
