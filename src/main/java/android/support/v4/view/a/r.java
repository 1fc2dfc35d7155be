package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class r implements y {

    final m a;

    final q b;

    r(q owner, m provider) {
        this.b = owner;
        this.a = provider;
    }

    @Override
    public Object a(int viewId) {
        a_2 nodeInfoCompat = a.a(viewId);
        return nodeInfoCompat == null ? null : nodeInfoCompat.a();
    }

    @Override
    public List a(String text, int viewId) {
        List res = a.a(text, viewId);
        if (res == null) {
            return null;
        }
        List resList = new ArrayList();
        int size=res.size();
        for (int i = 0; i<size; i++) {
            Object snfo=((a_2) res.get(i)).a();
            resList.add(snfo);
        }
        return resList;
    }

    @Override
    public boolean a(int action, int arg, Bundle bundle) {
        return a.a(action, arg, bundle);
    }
}
