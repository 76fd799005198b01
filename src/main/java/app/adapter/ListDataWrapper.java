/*
 * Exposes a list as a WheelAdapter. getItem returns an empty string for any index outside 0 to
 * size−1 instead of throwing, and indexOf gives −1 when the object is absent.
 */
package app.adapter;

import app.ui.wheel.WheelAdapter;

import java.util.List;

public class ListDataWrapper<T> implements WheelAdapter {
        public List<T> items;

        public ListDataWrapper(List<T> items) {
            this.items = items;
        }

        @Override
        public Object getItem(int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return "";
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int indexOf(Object o) {
            return items.indexOf(o);
        }

}
