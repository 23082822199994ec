/*
 * Handles messages posted to the fragment's handler, on that handler's thread. Message 0 carries a
 * reverse-geocoding result: a non-empty POI name becomes the pending label choice, with a bubble
 * at the stored coordinates, and an empty name clears the bubble and the label flag and shows a
 * toast. Message 1 reads the search box: empty text hides the spinner and reloads history, and
 * other text shows the spinner and sends a suggest request chosen by searchType, using the app's
 * city and the fragment's requestCallback.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

class SearchHandlerCallback implements Handler.Callback {
    private final PoiSearchFragment outer;

    SearchHandlerCallback(PoiSearchFragment that) {
        outer = that;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0: // 反向地理编码的结果
                InverseGecodeObject result = (InverseGecodeObject) message.obj;
                // A null result skips both branches.
                if (result != null) {
                    String poiName = result.getPoiName();
                    if (!AppUtils.isEmpty(poiName)) {
                        // With fromLabel set, commitSelection uses this name together with
                        // selectedLatE6 and selectedLonE6, which selectPointAt stored before the
                        // lookup.
                        outer.fromLabel = true;
                        outer.selectedLabelName = result.getPoiName();
                        String poiAddress = result.getPoiAddress();
                        // showAnnotation clears the loading bubble first, so the name replaces it.
                        outer.showAnnotation(outer.selectedLabelName, poiAddress,
                                outer.selectedLatE6 * 10, outer.selectedLonE6 * 10);
                    } else {
                        // Clearing the flag means a later commit falls back to the list selection.
                        outer.fromLabel = false;
                        if (outer.annotationOverlay != null) {
                            outer.annotationOverlay.clearSelection();
                        }
                        outer.showToast(outer.activity, "获取此区域信息失败.", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 1: // 输入框键入条件进行搜索
                String keyword = outer.searchInput.getText().toString();
                // Empty text sends no request; the history list comes back instead.
                if (keyword.length() == 0) {
                    outer.progressBar.setVisibility(View.GONE);
                    outer.loadHistory();
                } else {
                    outer.progressBar.setVisibility(View.VISIBLE);
                    // Types 1 and 2 both use keyword suggestions, types 3 and 5 use line
                    // suggestions, and type 4 uses station suggestions; any other type sends no
                    // request, but the spinner still shows.
                    if (outer.searchType == 1) {
                        BusDataStore.requestSuggestByKeyword(
                                outer.activity, outer.httpTask, keyword,
                                AppUtils.getCityName(outer.activity),
                                outer.requestCallback
                        );
                    } else if (outer.searchType == 2) {
                        BusDataStore.requestSuggestByKeyword(
                                outer.activity, outer.httpTask, keyword,
                                AppUtils.getCityName(outer.activity),
                                outer.requestCallback
                        );
                    } else if (outer.searchType == 3) {
                        BusDataStore.requestSuggestByLine(
                                outer.activity, outer.httpTask, keyword,
                                AppUtils.getCityName(outer.activity),
                                outer.requestCallback
                        );
                    } else if (outer.searchType == 4) {
                        BusDataStore.requestSuggestByStation(
                                outer.activity, outer.httpTask, keyword,
                                AppUtils.getCityName(outer.activity),
                                outer.requestCallback
                        );
                    } else if (outer.searchType == 5) {
                        BusDataStore.requestSuggestByLine(
                                outer.activity, outer.httpTask, keyword,
                                AppUtils.getCityName(outer.activity),
                                outer.requestCallback
                        );
                    }
                }
                break;
            default:
                break;
        }
        // Returning false makes Handler also call its own handleMessage, which does nothing for
        // this plain Handler.
        return false;
    }
}
