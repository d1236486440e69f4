// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMArray (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.util.ArrayList;

/** Untyped list; callers cast what get() returns. */
public class SKMArray
{
    private final ArrayList<Object> mList = new ArrayList<Object>();

    public SKMArray() {
    }

    public void add(Object o) {
        mList.add(o);
    }

    public Object get(int index) {
        return mList.get(index);
    }

    public int size() {
        return mList.size();
    }

    /** Removes the first element equal to o; true when one was removed. */
    public boolean remove(Object o) {
        return mList.remove(o);
    }

    public void removeAt(int index) {
        mList.remove(index);
    }

    public void clear() {
        mList.clear();
    }
}
