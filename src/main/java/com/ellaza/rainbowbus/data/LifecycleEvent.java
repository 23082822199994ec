/*
 * Enumerates ten lifecycle stages, which DataChangeListener callbacks receive as their event.
 */
package com.ellaza.rainbowbus.data;

public enum LifecycleEvent {

	onAttach ,
	onCreate ,
	onCreateView ,
	onPause ,
	onResume ,
	onStart ,
	onStop ,
	onDestroy ,
	onDestroyView ,
	onDetach;

}
