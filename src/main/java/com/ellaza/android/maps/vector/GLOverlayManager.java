package com.ellaza.android.maps.vector;

import com.ellaza.map.GLMap;

/**
 * A static gateway to the current map. Every call is skipped when the object is null, its handle
 * is 0, or glmap is 0. Native calls run under GLMap.SyncObject.
 */
public class GLOverlayManager {

	/**
	 * Handle of the vector GL map that these calls act on, which the old map's GLMapRenderer (left
	 * out of the build) set; Camera3D and MyLocationOverlay read it in its place. The 3D map keeps
	 * 0 here: ItemizedOverlay puts the annotations on it.
	 */
	public static long glmap = 0;
		
	public static void addAnnotation(BaseAnnotation ann) {
        if (ann != null && ann.handleObject != 0 && glmap != 0) {
            synchronized (GLMap.SyncObject) {
                GLOverlayJNI.addAnnotation (glmap, ann.handleObject);
            }
        }
	}
	
	public static void addOverlay(GLOverlay overlay) {
        if (overlay != null && overlay.handleObject != 0 && glmap != 0) {
            synchronized (GLMap.SyncObject) {
                GLOverlayJNI.addOverlay (glmap, overlay.handleObject);
            }
        }
	}
	
	public static void bringOverlayToTop (GLOverlay overlay) {
        if (overlay != null && overlay.handleObject != 0 && glmap != 0) {
            synchronized (GLMap.SyncObject) {
                GLOverlayJNI.bringOverlayToTop (glmap, overlay.handleObject);
            }
        }
	}
	
    public static void exchangeOverylayIndices(GLOverlay o1, GLOverlay o2) {

    }

	public static void insertOverlayAtIndex(GLOverlay overlay, int index) {
    }

	public static void removeAnnotation(BaseAnnotation ann) {
        if (ann != null && ann.handleObject != 0 && glmap != 0) {
            synchronized (GLMap.SyncObject) {
                GLOverlayJNI.removeAnnotation (glmap, ann.handleObject);
                // Zeroing the handle makes any later add, remove or select on this object a no-op.
                ann.handleObject = 0;
            }
        }
	}

	public static void removeOverlay (GLOverlay overlay) {
        if (overlay != null && overlay.handleObject != 0 && glmap != 0) {
            synchronized (GLMap.SyncObject) {
                GLOverlayJNI.removeOverlay (glmap, overlay.handleObject);
                overlay.handleObject = 0;
            }
        }
	}
	
	static BaseAnnotation selectedAnnotation;
	
    public static void selectAnnotation(BaseAnnotation ann) {
        if (ann != null && ann.handleObject != 0 && glmap != 0) {
            synchronized (GLMap.SyncObject) {
                // Clears the previous selection before selecting the new one.
                GLOverlayJNI.selectAnnotation (glmap, 0);
                GLOverlayJNI.selectAnnotation (glmap, ann.handleObject);
                selectedAnnotation = ann;
            }
        }
    }
    
    /**
     * Hides the tip and clears the native selection. Returns the selected annotation, or null when
     * none is selected, its handle is 0, or there is no map.
     */
    public static BaseAnnotation unselectAnnotation () {
        BaseAnnotation annotation = null;
        if (selectedAnnotation != null && selectedAnnotation.handleObject != 0 && glmap != 0) {
            synchronized (GLMap.SyncObject) {
                selectedAnnotation.showTip(false);
                GLOverlayJNI.selectAnnotation (glmap, 0);
                annotation = selectedAnnotation;
                selectedAnnotation = null;
            }
        }
        return annotation;
        
    }
   
    public static void sendOverlayToBack (GLOverlay overlay) {
        if (overlay != null && overlay.handleObject != 0 && glmap != 0) {
            synchronized (GLMap.SyncObject) {
                GLOverlayJNI.sendOverlayToBack (glmap, overlay.handleObject);
            }
        }
    }
	
}
