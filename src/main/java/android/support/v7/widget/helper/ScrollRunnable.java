package android.support.v7.widget.a;

import a.b.g.h.x;

import android.support.v7.widget.RecyclerView;

/**
 * Acts only while a_5.c is non-null and a_5.c() returns true; otherwise the run does nothing.
 */
class a_2 implements Runnable {

    final h a_5;

    a_2(h itemTouchHelper) {
        this.a_5 = itemTouchHelper;
    }

    @Override
    public void run() {
        if (a_5.c != null && a_5.c()) {
            RecyclerView.x selected = a_5.c;
            if (selected != null) {
                a_5.a(selected);
            }
            a_5.r.removeCallbacks(a_5.s);
            x.a(a_5.r, this);
        }
    }
}
