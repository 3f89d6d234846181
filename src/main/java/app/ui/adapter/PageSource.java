/*
 * Page count plus an item for each page position, as the emoji pager adapters expose them.
 */
package app.ui.adapter;

public interface PageSource {
    Object getItem(int position);
    int getCount();
}
