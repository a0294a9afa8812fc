// Stand-in for the Baidu map SDK's place-name suggestion search (com.baidu.mapapi.search.sug):
// the app only sets its listener; Baidu's service can't be reached.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {

    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    /** Releases the listener: nothing is answered after this. */
    public void destroy() {
        mListener = null;
    }
}
