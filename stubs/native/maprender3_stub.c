/*
 * A plain stand-in for the map engine's native library, libmaprender3_RB.so (a renderer and
 * navigation/POI engine that can't be had here). It holds only the native methods that the app's
 * screens reach. It draws nothing: it keeps the state that the Java side sets and reads back (camera,
 * annotations and overlays with their properties), computes what the Java side asks (distances
 * and their text, WGS-84 to map coordinates, a place made from coordinates, the camera that fits
 * an area, screen and world points), returns the Java objects the callers expect, and raises the
 * callbacks (onNeedsDisplay, onCameraChanged, taps on annotations and on the parts of their
 * callouts) where the engine would. Its reverse geocoder names the city and the nearest place of
 * the offline map data under the work path (WORK/cn/*.mvf or *.pvf: a first line "CITY VERSION",
 * then one "NAME LON,LAT" a place).
 *
 * World coordinates are degrees x 100000. Zoom levels run from 0 (street) to 14 (country); at
 * level z one screen pixel spans 2^z world units, divided by the renderer's scale.
 */
#include <jni.h>
#include <math.h>
#include <dirent.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define MIN_ZOOM 0.0f
#define MAX_ZOOM 14.0f
#define HIT_RADIUS 24 /* pixels around an annotation that a tap hits */
#define CAMERA_CENTER 1
#define CAMERA_ZOOM 2
#define CAMERA_HEADING 4
#define CAMERA_ELEVATION 8
/* The parts of an annotation that a tap reports: its icon; the left icon, body and right icon of its
 * shown callout. */
#define CLICK_ICON 1
#define CLICK_LEFT 2
#define CLICK_BODY 3
#define CLICK_RIGHT 4
#define CALLOUT_WIDTH 160 /* pixels: a callout, with its left and right icons (where set) at its ends */
#define CALLOUT_HEIGHT 48
#define CALLOUT_ICON 40
#define GEOCODE_READY 2 /* ReverseGeocoder event: the result can be read */
#define GEOCODE_RANGE 3000 /* metres from a place of a city's map data within which a point lies in that city */

static char g_workPath[1024];

/* ---------------------------------------------------------------- helpers */

static jlong toHandle(void *p) { return (jlong)(intptr_t)p; }
static void *fromHandle(jlong h) { return (void *)(intptr_t)h; }

static char *copyString(JNIEnv *env, jstring s) {
	if (s == NULL) return NULL;
	const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(utf);
	(*env)->ReleaseStringUTFChars(env, s, utf);
	return copy;
}

static void setString(JNIEnv *env, char **field, jstring s) {
	free(*field);
	*field = copyString(env, s);
}

static jstring newString(JNIEnv *env, const char *s) {
	return s == NULL ? NULL : (*env)->NewStringUTF(env, s);
}

static jobject newPoint(JNIEnv *env, int x, int y) {
	jclass cls = (*env)->FindClass(env, "android/graphics/Point");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(II)V");
	return (*env)->NewObject(env, cls, init, x, y);
}

static void callVoid(JNIEnv *env, jobject target, const char *name, const char *sig, ...) {
	if (target == NULL) return;
	jclass cls = (*env)->GetObjectClass(env, target);
	jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
	if (m == NULL) return;
	va_list args;
	va_start(args, sig);
	(*env)->CallVoidMethodV(env, target, m, args);
	va_end(args);
}

/* ---------------------------------------------------------------- marks: annotations and overlays */

struct Renderer;

typedef struct Mark {
	struct Renderer *owner;
	int x, y, tag;
	char *title, *subtitle, *styleClass;
	int clickable, hidden, selected, calloutShown;
	/* callout style: title/subtitle size, colours, highlighted colours, left and right icon */
	int callout[8];
	float anchorX, anchorY;
	/* annotation */
	int type, icon, iconTextColor, iconTextSize;
	float iconAnchorX, iconAnchorY;
	char *iconText;
	/* overlays */
	int color, layer, outlineColor, strokeStyle, vertical, closed, pointCount;
	float scaleFactor, orientAngle, radius, width;
	char *image;
	int *xs, *ys;
} Mark;

static Mark *newMark(int x, int y) {
	Mark *m = calloc(1, sizeof(Mark));
	m->x = x;
	m->y = y;
	m->clickable = 1;
	m->callout[0] = 16;               /* title size */
	m->callout[1] = 13;               /* subtitle size */
	m->callout[2] = (int)0xFF000000;  /* title colour */
	m->callout[3] = (int)0xFF666666;  /* subtitle colour */
	m->callout[4] = (int)0xFFFFFFFF;  /* highlighted title colour */
	m->callout[5] = (int)0xFFFFFFFF;  /* highlighted subtitle colour */
	m->anchorX = 0.5f;
	m->anchorY = 0.0f;
	m->scaleFactor = 1.0f;
	return m;
}

/* ---------------------------------------------------------------- renderer */

typedef struct Renderer {
	jobject listener;
	int left, top, right, bottom;
	int centerX, centerY;
	float zoom, heading, elevation, viewShift, scale;
	int cameraEvents, background, building;
	Mark **annotations;
	int annotationCount;
	Mark **overlays;
	int overlayCount;
	Mark *selected;
	/* touch */
	int touchX, touchY, moved;
	float pinchDistance;
	Mark *pressed;
	int pressedPart;
} Renderer;

static void needsDisplay(JNIEnv *env, Renderer *r) {
	if (r != NULL) callVoid(env, r->listener, "onNeedsDisplay", "()V");
}

static void cameraChanged(JNIEnv *env, Renderer *r, int flags) {
	if (r->cameraEvents) callVoid(env, r->listener, "onCameraChanged", "(I)V", flags);
	needsDisplay(env, r);
}

static void markChanged(JNIEnv *env, Mark *m) {
	needsDisplay(env, m->owner);
}

static float clampZoom(float z) {
	return z < MIN_ZOOM ? MIN_ZOOM : (z > MAX_ZOOM ? MAX_ZOOM : z);
}

/* World units per screen pixel. */
static double unitsPerPixel(Renderer *r) {
	return pow(2.0, r->zoom) / (r->scale > 0 ? r->scale : 1.0f);
}

/* The screen point under the world centre: the viewport's middle, moved down by viewShift. */
static void screenCenter(Renderer *r, double *sx, double *sy) {
	*sx = (r->left + r->right) / 2.0;
	*sy = (r->top + r->bottom) / 2.0 + r->viewShift * (r->bottom - r->top);
}

static void screenToWorld(Renderer *r, double x, double y, double *wx, double *wy) {
	double sx, sy, a = r->heading * M_PI / 180.0, upp = unitsPerPixel(r);
	screenCenter(r, &sx, &sy);
	double dx = (x - sx) * upp, dy = (sy - y) * upp;
	*wx = r->centerX + dx * cos(a) + dy * sin(a);
	*wy = r->centerY - dx * sin(a) + dy * cos(a);
}

static void worldToScreen(Renderer *r, double wx, double wy, double *x, double *y) {
	double sx, sy, a = r->heading * M_PI / 180.0, upp = unitsPerPixel(r);
	screenCenter(r, &sx, &sy);
	double dx = wx - r->centerX, dy = wy - r->centerY;
	*x = sx + (dx * cos(a) - dy * sin(a)) / upp;
	*y = sy - (dx * sin(a) + dy * cos(a)) / upp;
}

static void addTo(Mark ***list, int *count, Mark *m) {
	*list = realloc(*list, sizeof(Mark *) * (*count + 1));
	(*list)[(*count)++] = m;
}

static void removeFrom(Mark **list, int *count, Mark *m) {
	for (int i = 0; i < *count; i++) {
		if (list[i] == m) {
			memmove(list + i, list + i + 1, sizeof(Mark *) * (*count - i - 1));
			(*count)--;
			return;
		}
	}
}

static void detach(Mark *m) {
	Renderer *r = m->owner;
	if (r == NULL) return;
	removeFrom(r->annotations, &r->annotationCount, m);
	removeFrom(r->overlays, &r->overlayCount, m);
	if (r->selected == m) r->selected = NULL;
	if (r->pressed == m) r->pressed = NULL;
	m->owner = NULL;
}

static void freeMark(Mark *m) {
	detach(m);
	free(m->title);
	free(m->subtitle);
	free(m->styleClass);
	free(m->iconText);
	free(m->image);
	free(m->xs);
	free(m->ys);
	free(m);
}

/* The part of a mark's shown callout at a screen point, or 0. The callout stands on top of the icon
 * (HIT_RADIUS pixels above the mark's screen point sx, sy) on the point of it that its anchor gives
 * (fractions of its width from the left and of its height from the bottom). */
static int calloutPart(Mark *m, double sx, double sy, int x, int y) {
	double left = sx - m->anchorX * CALLOUT_WIDTH, bottom = sy - HIT_RADIUS + m->anchorY * CALLOUT_HEIGHT;
	if (!m->calloutShown || x < left || x > left + CALLOUT_WIDTH || y > bottom || y < bottom - CALLOUT_HEIGHT)
		return 0;
	if (m->callout[6] != 0 && x < left + CALLOUT_ICON) return CLICK_LEFT;
	if (m->callout[7] != 0 && x > left + CALLOUT_WIDTH - CALLOUT_ICON) return CLICK_RIGHT;
	return CLICK_BODY;
}

/* The topmost visible annotation at a screen point and the part hit: shown callouts lie over all
 * icons and take taps whether or not their mark is clickable; a clickable icon is hit within
 * HIT_RADIUS pixels of its point. */
static Mark *hitAnnotation(Renderer *r, int x, int y, int *part) {
	for (int callouts = 1; callouts >= 0; callouts--) {
		for (int i = r->annotationCount - 1; i >= 0; i--) {
			Mark *m = r->annotations[i];
			double sx, sy;
			worldToScreen(r, m->x, m->y, &sx, &sy);
			if (m->hidden || (!callouts && !m->clickable)) continue;
			*part = callouts ? calloutPart(m, sx, sy, x, y)
					: (fabs(sx - x) <= HIT_RADIUS && fabs(sy - y) <= HIT_RADIUS ? CLICK_ICON : 0);
			if (*part != 0) return m;
		}
	}
	return NULL;
}

/* Selecting an annotation opens its callout and closes the last selection's. */
static void selectMark(JNIEnv *env, Renderer *r, Mark *m, int notify) {
	Mark *old = r->selected;
	if (old == m) return;
	if (old != NULL) {
		old->selected = 0;
		old->calloutShown = 0;
		if (notify) callVoid(env, r->listener, "onAnnotationDeselected", "(J)V", toHandle(old));
	}
	r->selected = m;
	if (m != NULL) {
		m->selected = 1;
		m->calloutShown = 1;
		if (notify) callVoid(env, r->listener, "onAnnotationSelected", "(J)V", toHandle(m));
	}
	needsDisplay(env, r);
}

#define RENDERER(h) Renderer *r = fromHandle(h); if (r == NULL) return
#define MAPRENDERER(ret, name) JNIEXPORT ret JNICALL Java_com_ellaza_map_MapRenderer_##name

MAPRENDERER(jlong, nativeCreate)(JNIEnv *env, jclass c, jint left, jint top, jint right, jint bottom,
		jobject listener) {
	Renderer *r = calloc(1, sizeof(Renderer));
	r->listener = (*env)->NewGlobalRef(env, listener);
	r->left = left;
	r->top = top;
	r->right = right;
	r->bottom = bottom;
	r->zoom = MAX_ZOOM;
	r->elevation = 90.0f;
	r->scale = 1.0f;
	r->cameraEvents = 1;
	r->building = 1;
	return toHandle(r);
}

MAPRENDERER(void, nativeDestroy)(JNIEnv *env, jclass c, jlong h) {
	RENDERER(h);
	while (r->annotationCount > 0) detach(r->annotations[0]);
	while (r->overlayCount > 0) detach(r->overlays[0]);
	free(r->annotations);
	free(r->overlays);
	(*env)->DeleteGlobalRef(env, r->listener);
	free(r);
}

/* A style sheet loads when the file stands under the engine's work path. */
MAPRENDERER(jboolean, nativeLoadStyleSheet)(JNIEnv *env, jclass c, jlong h, jstring name) {
	char path[2048];
	char *file = copyString(env, name);
	snprintf(path, sizeof(path), "%s/%s", g_workPath, file ? file : "");
	free(file);
	return access(path, R_OK) == 0 ? JNI_TRUE : JNI_FALSE;
}

MAPRENDERER(void, nativeSetViewport)(JNIEnv *env, jclass c, jlong h, jint left, jint top, jint right,
		jint bottom, jboolean immediately) {
	RENDERER(h);
	r->left = left;
	r->top = top;
	r->right = right;
	r->bottom = bottom;
	needsDisplay(env, r);
}

MAPRENDERER(void, nativeSetScale)(JNIEnv *env, jclass c, jlong h, jfloat scale) {
	RENDERER(h);
	r->scale = scale;
	needsDisplay(env, r);
}

MAPRENDERER(jfloat, nativeGetScale)(JNIEnv *env, jclass c, jlong h) {
	Renderer *r = fromHandle(h);
	return r ? r->scale : 0;
}

MAPRENDERER(void, nativeDraw)(JNIEnv *env, jclass c, jlong h) {
}

MAPRENDERER(void, nativeDrawWithRefreshingPOI)(JNIEnv *env, jclass c, jlong h) {
}

MAPRENDERER(void, nativeEnableCameraEvents)(JNIEnv *env, jclass c, jlong h, jboolean camera, jboolean gesture) {
	RENDERER(h);
	r->cameraEvents = camera;
}

/* Buildings are drawn in 3D when enabled (nothing is drawn here; the setting is kept). */
MAPRENDERER(void, nativeEnableBuilding)(JNIEnv *env, jclass c, jlong h, jboolean enable) {
	RENDERER(h);
	r->building = enable;
	needsDisplay(env, r);
}

MAPRENDERER(jboolean, nativeIsBuildingEnabled)(JNIEnv *env, jclass c, jlong h) {
	Renderer *r = fromHandle(h);
	return r != NULL && r->building ? JNI_TRUE : JNI_FALSE;
}

MAPRENDERER(void, nativeRestoreGLContext)(JNIEnv *env, jclass c, jlong h) {
	RENDERER(h);
	needsDisplay(env, r);
}

MAPRENDERER(void, nativeSwitchToBackground)(JNIEnv *env, jclass c, jlong h) {
	RENDERER(h);
	r->background = 1;
}

MAPRENDERER(void, nativeSwitchToForeground)(JNIEnv *env, jclass c, jlong h) {
	RENDERER(h);
	r->background = 0;
	needsDisplay(env, r);
}

/* A press on an annotation returns true; lifted without a move, it is clicked, and a press on its icon
 * selects it first. */
MAPRENDERER(jboolean, nativeOnTouchDown)(JNIEnv *env, jclass c, jlong h, jint num, jintArray xs,
		jintArray ys, jintArray ids) {
	Renderer *r = fromHandle(h);
	if (r == NULL || num < 1) return JNI_FALSE;
	jint x, y;
	(*env)->GetIntArrayRegion(env, xs, 0, 1, &x);
	(*env)->GetIntArrayRegion(env, ys, 0, 1, &y);
	r->touchX = x;
	r->touchY = y;
	r->moved = 0;
	r->pinchDistance = 0;
	r->pressed = hitAnnotation(r, x, y, &r->pressedPart);
	return r->pressed != NULL ? JNI_TRUE : JNI_FALSE;
}

/* One finger pans the map under it; two fingers zoom by the change of their distance. */
MAPRENDERER(void, nativeOnTouchMove)(JNIEnv *env, jclass c, jlong h, jint num, jintArray xs,
		jintArray ys, jintArray ids) {
	RENDERER(h);
	if (num < 1) return;
	jint x[2], y[2];
	int n = num > 1 ? 2 : 1;
	(*env)->GetIntArrayRegion(env, xs, 0, n, x);
	(*env)->GetIntArrayRegion(env, ys, 0, n, y);
	if (n == 2) {
		float d = (float)hypot(x[1] - x[0], y[1] - y[0]);
		if (r->pinchDistance > 0 && d > 0) {
			r->zoom = clampZoom(r->zoom - (float)(log(d / r->pinchDistance) / log(2.0)));
			r->moved = 1;
			cameraChanged(env, r, CAMERA_ZOOM);
		}
		r->pinchDistance = d;
	} else if (x[0] != r->touchX || y[0] != r->touchY) {
		double fromX, fromY, toX, toY;
		screenToWorld(r, r->touchX, r->touchY, &fromX, &fromY);
		screenToWorld(r, x[0], y[0], &toX, &toY);
		r->centerX -= (int)lround(toX - fromX);
		r->centerY -= (int)lround(toY - fromY);
		r->moved = 1;
		r->pinchDistance = 0;
		cameraChanged(env, r, CAMERA_CENTER);
	}
	r->touchX = x[0];
	r->touchY = y[0];
}

MAPRENDERER(void, nativeOnTouchUp)(JNIEnv *env, jclass c, jlong h, jint num, jintArray xs,
		jintArray ys, jintArray ids) {
	RENDERER(h);
	if (r->moved) {
		callVoid(env, r->listener, "onCameraAnimationEnded", "()V");
	} else if (r->pressed != NULL) {
		Mark *m = r->pressed;
		if (r->pressedPart == CLICK_ICON) selectMark(env, r, m, 1);
		callVoid(env, r->listener, "onAnnotationClicked", "(JI)V", toHandle(m), r->pressedPart);
	}
	r->pressed = NULL;
	r->moved = 0;
	r->pinchDistance = 0;
}

MAPRENDERER(void, nativeResetTouch)(JNIEnv *env, jclass c, jlong h) {
	RENDERER(h);
	r->pressed = NULL;
	r->moved = 0;
	r->pinchDistance = 0;
}

/* Camera changes are applied at once, so no animation is ever running. */
MAPRENDERER(jboolean, nativeIsInAnimation)(JNIEnv *env, jclass c, jlong h) {
	return JNI_FALSE;
}

MAPRENDERER(void, nativeCancelAnimations)(JNIEnv *env, jclass c, jlong h) {
}

MAPRENDERER(void, nativeBeginAnimations)(JNIEnv *env, jclass c, jlong h) {
}

MAPRENDERER(void, nativeCommitAnimations)(JNIEnv *env, jclass c, jlong h, jint duration, jint minSpan) {
	RENDERER(h);
	callVoid(env, r->listener, "onCameraAnimationEnded", "()V");
}

MAPRENDERER(jobject, nativeScreen2World)(JNIEnv *env, jclass c, jlong h, jfloat x, jfloat y) {
	Renderer *r = fromHandle(h);
	if (r == NULL) return NULL;
	double wx, wy;
	screenToWorld(r, x, y, &wx, &wy);
	return newPoint(env, (int)lround(wx), (int)lround(wy));
}

MAPRENDERER(void, nativeAddAnnotation)(JNIEnv *env, jclass c, jlong h, jobject annotation, jlong p) {
	RENDERER(h);
	Mark *m = fromHandle(p);
	detach(m);
	m->owner = r;
	addTo(&r->annotations, &r->annotationCount, m);
	if (m->selected) r->selected = m;
	needsDisplay(env, r);
}

MAPRENDERER(void, nativeRemoveAnnotation)(JNIEnv *env, jclass c, jlong h, jobject annotation, jlong p) {
	RENDERER(h);
	Mark *m = fromHandle(p);
	if (m->owner == r) detach(m);
	needsDisplay(env, r);
}

MAPRENDERER(void, nativeSelectAnnotation)(JNIEnv *env, jclass c, jlong h, jlong p) {
	RENDERER(h);
	selectMark(env, r, fromHandle(p), 0);
}

MAPRENDERER(void, nativeAddOverlay)(JNIEnv *env, jclass c, jlong h, jobject overlay, jlong p) {
	RENDERER(h);
	Mark *m = fromHandle(p);
	detach(m);
	m->owner = r;
	addTo(&r->overlays, &r->overlayCount, m);
	needsDisplay(env, r);
}

MAPRENDERER(void, nativeRemoveOverlay)(JNIEnv *env, jclass c, jlong h, jobject overlay, jlong p) {
	RENDERER(h);
	Mark *m = fromHandle(p);
	if (m->owner == r) detach(m);
	needsDisplay(env, r);
}

MAPRENDERER(void, nativeSetCenter)(JNIEnv *env, jclass c, jlong h, jint x, jint y) {
	RENDERER(h);
	r->centerX = x;
	r->centerY = y;
	cameraChanged(env, r, CAMERA_CENTER);
}

MAPRENDERER(jobject, nativeGetCenter)(JNIEnv *env, jclass c, jlong h) {
	Renderer *r = fromHandle(h);
	return r ? newPoint(env, r->centerX, r->centerY) : NULL;
}

MAPRENDERER(void, nativeSetZoomLevel)(JNIEnv *env, jclass c, jlong h, jfloat zoom) {
	RENDERER(h);
	r->zoom = clampZoom(zoom);
	cameraChanged(env, r, CAMERA_ZOOM);
}

MAPRENDERER(jfloat, nativeGetZoomLevel)(JNIEnv *env, jclass c, jlong h) {
	Renderer *r = fromHandle(h);
	return r ? r->zoom : 0;
}

MAPRENDERER(jobject, nativeGetZoomLevelRange)(JNIEnv *env, jclass c, jlong h) {
	jclass cls = (*env)->FindClass(env, "com/ellaza/map/Vector2D");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(FF)V");
	return (*env)->NewObject(env, cls, init, MIN_ZOOM, MAX_ZOOM);
}

MAPRENDERER(void, nativeSetHeading)(JNIEnv *env, jclass c, jlong h, jfloat heading) {
	RENDERER(h);
	r->heading = fmodf(fmodf(heading, 360.0f) + 360.0f, 360.0f);
	cameraChanged(env, r, CAMERA_HEADING);
}

MAPRENDERER(jfloat, nativeGetHeading)(JNIEnv *env, jclass c, jlong h) {
	Renderer *r = fromHandle(h);
	return r ? r->heading : 0;
}

MAPRENDERER(void, nativeSetElevation)(JNIEnv *env, jclass c, jlong h, jfloat elevation) {
	RENDERER(h);
	r->elevation = elevation;
	cameraChanged(env, r, CAMERA_ELEVATION);
}

MAPRENDERER(jfloat, nativeGetElevation)(JNIEnv *env, jclass c, jlong h) {
	Renderer *r = fromHandle(h);
	return r ? r->elevation : 0;
}

MAPRENDERER(void, nativeSetViewShift)(JNIEnv *env, jclass c, jlong h, jfloat shift) {
	RENDERER(h);
	r->viewShift = shift;
	cameraChanged(env, r, CAMERA_CENTER);
}

/*
 * Centres the world rectangle (its top may lie above or below its bottom) and takes the closest
 * zoom at which it fits the viewport.
 */
MAPRENDERER(void, nativeFitWorldArea)(JNIEnv *env, jclass c, jlong h, jint left, jint top, jint right,
		jint bottom) {
	RENDERER(h);
	int width = r->right - r->left, height = r->bottom - r->top;
	r->centerX = (int)(((long long)left + right) / 2);
	r->centerY = (int)(((long long)top + bottom) / 2);
	if (width > 0 && height > 0) {
		double upp = fmax(fabs((double)right - left) / width, fabs((double)top - bottom) / height);
		r->zoom = upp > 0 ? clampZoom((float)ceil(log(upp * r->scale) / log(2.0))) : MIN_ZOOM;
	}
	cameraChanged(env, r, CAMERA_CENTER | CAMERA_ZOOM);
}

/* ---------------------------------------------------------------- Mark */

#define MARK(ret, name) JNIEXPORT ret JNICALL Java_com_ellaza_map_Mark_##name

MARK(jobject, nativeGetCalloutStyle)(JNIEnv *env, jclass c, jlong h) {
	Mark *m = fromHandle(h);
	static const char *fields[8] = { "titleSize", "subtitleSize", "titleColor", "subtitleColor",
			"titleColorHighlighted", "subtitleColorHighlighted", "leftIcon", "rightIcon" };
	jclass cls = (*env)->FindClass(env, "com/ellaza/map/CalloutStyle");
	jobject style = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	for (int i = 0; i < 8; i++) {
		(*env)->SetIntField(env, style, (*env)->GetFieldID(env, cls, fields[i], "I"), m->callout[i]);
	}
	jobject anchor = (*env)->GetObjectField(env, style,
			(*env)->GetFieldID(env, cls, "anchor", "Lcom/ellaza/map/Vector2D;"));
	jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, anchor), "set", "(FF)Lcom/ellaza/map/Vector2D;");
	(*env)->CallObjectMethod(env, anchor, set, m->anchorX, m->anchorY);
	return style;
}

MARK(void, nativeSetCalloutStyle)(JNIEnv *env, jclass c, jlong h, jint titleSize, jint detailSize,
		jint titleColor, jint detailColor, jint titleHighColor, jint detailHighColor, jint left, jint right,
		jfloat anchorX, jfloat anchorY) {
	Mark *m = fromHandle(h);
	int values[8] = { titleSize, detailSize, titleColor, detailColor, titleHighColor, detailHighColor, left, right };
	memcpy(m->callout, values, sizeof(values));
	m->anchorX = anchorX;
	m->anchorY = anchorY;
	markChanged(env, m);
}

MARK(jobject, nativeGetPosition)(JNIEnv *env, jclass c, jlong h) {
	Mark *m = fromHandle(h);
	return newPoint(env, m->x, m->y);
}

MARK(void, nativeSetPosition)(JNIEnv *env, jclass c, jlong h, jint x, jint y) {
	Mark *m = fromHandle(h);
	m->x = x;
	m->y = y;
	markChanged(env, m);
}

MARK(jstring, nativeGetTitle)(JNIEnv *env, jclass c, jlong h) {
	return newString(env, ((Mark *)fromHandle(h))->title);
}

MARK(void, nativeSetTitle)(JNIEnv *env, jclass c, jlong h, jstring title) {
	Mark *m = fromHandle(h);
	setString(env, &m->title, title);
	markChanged(env, m);
}

MARK(jstring, nativeGetSubtitle)(JNIEnv *env, jclass c, jlong h) {
	return newString(env, ((Mark *)fromHandle(h))->subtitle);
}

MARK(void, nativeSetSubtitle)(JNIEnv *env, jclass c, jlong h, jstring subtitle) {
	Mark *m = fromHandle(h);
	setString(env, &m->subtitle, subtitle);
	markChanged(env, m);
}

MARK(jint, nativeGetTag)(JNIEnv *env, jclass c, jlong h) {
	return ((Mark *)fromHandle(h))->tag;
}

MARK(void, nativeSetTag)(JNIEnv *env, jclass c, jlong h, jint tag) {
	((Mark *)fromHandle(h))->tag = tag;
}

MARK(void, nativeSetClickable)(JNIEnv *env, jclass c, jlong h, jboolean clickable) {
	((Mark *)fromHandle(h))->clickable = clickable;
}

MARK(void, nativeSetHidden)(JNIEnv *env, jclass c, jlong h, jboolean hidden) {
	Mark *m = fromHandle(h);
	m->hidden = hidden;
	markChanged(env, m);
}

MARK(void, nativeShowCallout)(JNIEnv *env, jclass c, jlong h, jboolean show) {
	Mark *m = fromHandle(h);
	m->calloutShown = show;
	markChanged(env, m);
}

/* ---------------------------------------------------------------- Annotation */

#define ANNOTATION(ret, name) JNIEXPORT ret JNICALL Java_com_ellaza_map_Annotation_##name

ANNOTATION(jlong, nativeCreate)(JNIEnv *env, jclass c, jint type, jint x, jint y, jint icon, jfloat ax,
		jfloat ay) {
	Mark *m = newMark(x, y);
	m->type = type;
	m->icon = icon;
	m->iconAnchorX = ax;
	m->iconAnchorY = ay;
	return toHandle(m);
}

ANNOTATION(void, nativeDestroy)(JNIEnv *env, jclass c, jlong h) {
	freeMark(fromHandle(h));
}

ANNOTATION(void, nativeSetIcon)(JNIEnv *env, jclass c, jlong h, jint icon, jfloat ax, jfloat ay) {
	Mark *m = fromHandle(h);
	m->icon = icon;
	m->iconAnchorX = ax;
	m->iconAnchorY = ay;
	markChanged(env, m);
}

ANNOTATION(void, nativeSetIconText)(JNIEnv *env, jclass c, jlong h, jstring text, jint color, jfloat ax,
		jfloat ay) {
	Mark *m = fromHandle(h);
	setString(env, &m->iconText, text);
	m->iconTextColor = color;
	markChanged(env, m);
}

ANNOTATION(void, nativeSetIconTextSize)(JNIEnv *env, jclass c, jlong h, jint size) {
	Mark *m = fromHandle(h);
	m->iconTextSize = size;
	markChanged(env, m);
}

ANNOTATION(void, nativeSetSelected)(JNIEnv *env, jclass c, jlong h, jboolean selected) {
	Mark *m = fromHandle(h);
	if (m->owner != NULL && (selected || m->owner->selected == m)) {
		selectMark(env, m->owner, selected ? m : NULL, 0);
	}
	m->selected = selected;
}

/* ---------------------------------------------------------------- GLAnnotation (vector map API)
 * A GL annotation is a mark like an annotation, so the 3D map's Annotation(long) can wrap it. */

#define GLOVERLAYJNI(ret, name) JNIEXPORT ret JNICALL Java_com_ellaza_android_maps_vector_GLOverlayJNI_##name

GLOVERLAYJNI(jlong, newGLAnnotationByID)(JNIEnv *env, jclass c, jint level, jint lon, jint lat, jint icon,
		jfloat px, jfloat py) {
	return Java_com_ellaza_map_Annotation_nativeCreate(env, c, level, lon, lat, icon, px, py);
}

GLOVERLAYJNI(void, setTipPivotGLAnnotation)(JNIEnv *env, jclass c, jlong h, jfloat x, jfloat y) {
	Mark *m = fromHandle(h);
	m->anchorX = x;
	m->anchorY = y;
	markChanged(env, m);
}

GLOVERLAYJNI(void, setTitleGLAnnotation)(JNIEnv *env, jclass c, jlong h, jstring title, jint color) {
	Mark *m = fromHandle(h);
	setString(env, &m->title, title);
	m->callout[2] = color;
	markChanged(env, m);
}

GLOVERLAYJNI(void, setSubtitleGLAnnotation)(JNIEnv *env, jclass c, jlong h, jstring subtitle, jint color) {
	Mark *m = fromHandle(h);
	setString(env, &m->subtitle, subtitle);
	m->callout[3] = color;
	markChanged(env, m);
}

/* ---------------------------------------------------------------- overlays */

JNIEXPORT void JNICALL Java_com_ellaza_map_Overlay_nativeDestroy(JNIEnv *env, jclass c, jlong h) {
	freeMark(fromHandle(h));
}

JNIEXPORT void JNICALL Java_com_ellaza_map_Overlay_nativeSetColor(JNIEnv *env, jclass c, jlong h, jint color) {
	Mark *m = fromHandle(h);
	m->color = color;
	markChanged(env, m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_Overlay_nativeSetLayer(JNIEnv *env, jclass c, jlong h, jint layer) {
	Mark *m = fromHandle(h);
	m->layer = layer;
	markChanged(env, m);
}

JNIEXPORT jlong JNICALL Java_com_ellaza_map_PolylineOverlay_nativeCreate(JNIEnv *env, jclass c,
		jintArray xs, jintArray ys, jboolean closed) {
	Mark *m = newMark(0, 0);
	m->pointCount = (*env)->GetArrayLength(env, xs);
	m->xs = malloc(sizeof(int) * (m->pointCount + 1));
	m->ys = malloc(sizeof(int) * (m->pointCount + 1));
	(*env)->GetIntArrayRegion(env, xs, 0, m->pointCount, m->xs);
	(*env)->GetIntArrayRegion(env, ys, 0, m->pointCount, m->ys);
	if (m->pointCount > 0) {
		m->x = m->xs[0];
		m->y = m->ys[0];
	}
	m->closed = closed;
	return toHandle(m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_PolylineOverlay_nativeSetOutlineColor(JNIEnv *env, jclass c,
		jlong h, jint color) {
	Mark *m = fromHandle(h);
	m->outlineColor = color;
	markChanged(env, m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_PolylineOverlay_nativeSetStrokeStyle(JNIEnv *env, jclass c,
		jlong h, jint style) {
	Mark *m = fromHandle(h);
	m->strokeStyle = style;
	markChanged(env, m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_PolylineOverlay_nativeSetWidth(JNIEnv *env, jclass c, jlong h,
		jfloat width) {
	Mark *m = fromHandle(h);
	m->width = width;
	markChanged(env, m);
}

/* The vector map API's polyline (the older screens' route lines): the same mark as PolylineOverlay's,
 * made from lon, lat pairs. */

GLOVERLAYJNI(jlong, newGLPolylineOverlay)(JNIEnv *env, jclass c, jintArray lonLats, jboolean closed) {
	jint count = (*env)->GetArrayLength(env, lonLats) / 2;
	jint *pairs = (*env)->GetIntArrayElements(env, lonLats, NULL);
	jintArray xs = (*env)->NewIntArray(env, count), ys = (*env)->NewIntArray(env, count);
	for (jint i = 0; i < count; i++) {
		(*env)->SetIntArrayRegion(env, xs, i, 1, &pairs[i * 2]);
		(*env)->SetIntArrayRegion(env, ys, i, 1, &pairs[i * 2 + 1]);
	}
	(*env)->ReleaseIntArrayElements(env, lonLats, pairs, JNI_ABORT);
	return Java_com_ellaza_map_PolylineOverlay_nativeCreate(env, c, xs, ys, closed);
}

GLOVERLAYJNI(void, setColorGLOverlay)(JNIEnv *env, jclass c, jlong h, jint color) {
	Java_com_ellaza_map_Overlay_nativeSetColor(env, c, h, color);
}

GLOVERLAYJNI(void, setOutlineColorGLPolylineOverlay)(JNIEnv *env, jclass c, jlong h, jint color) {
	Java_com_ellaza_map_PolylineOverlay_nativeSetOutlineColor(env, c, h, color);
}

GLOVERLAYJNI(void, setStrokeStyleGLPolylineOverlay)(JNIEnv *env, jclass c, jlong h, jint style) {
	Java_com_ellaza_map_PolylineOverlay_nativeSetStrokeStyle(env, c, h, style);
}

GLOVERLAYJNI(void, setWidthGLPolylineOverlay)(JNIEnv *env, jclass c, jlong h, jfloat width) {
	Java_com_ellaza_map_PolylineOverlay_nativeSetWidth(env, c, h, width);
}

JNIEXPORT jlong JNICALL Java_com_ellaza_map_IconOverlay_nativeCreate(JNIEnv *env, jclass c, jstring path,
		jboolean vertical) {
	Mark *m = newMark(0, 0);
	m->image = copyString(env, path);
	m->vertical = vertical;
	return toHandle(m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeSetImage(JNIEnv *env, jclass c, jlong h,
		jstring path) {
	Mark *m = fromHandle(h);
	setString(env, &m->image, path);
	markChanged(env, m);
}

JNIEXPORT jobject JNICALL Java_com_ellaza_map_IconOverlay_nativeGetPosition(JNIEnv *env, jclass c, jlong h) {
	Mark *m = fromHandle(h);
	return newPoint(env, m->x, m->y);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeSetPosition(JNIEnv *env, jclass c, jlong h,
		jint x, jint y) {
	Mark *m = fromHandle(h);
	m->x = x;
	m->y = y;
	markChanged(env, m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeSetScaleFactor(JNIEnv *env, jclass c, jlong h,
		jfloat factor) {
	Mark *m = fromHandle(h);
	m->scaleFactor = factor;
	markChanged(env, m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_IconOverlay_nativeSetOrientAngle(JNIEnv *env, jclass c, jlong h,
		jfloat angle) {
	Mark *m = fromHandle(h);
	m->orientAngle = angle;
	markChanged(env, m);
}

JNIEXPORT jlong JNICALL Java_com_ellaza_map_CircleOverlay_nativeCreate(JNIEnv *env, jclass c, jint x, jint y,
		jfloat radius) {
	Mark *m = newMark(x, y);
	m->radius = radius;
	return toHandle(m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_CircleOverlay_nativeSetCenter(JNIEnv *env, jclass c, jlong h,
		jint x, jint y) {
	Mark *m = fromHandle(h);
	m->x = x;
	m->y = y;
	markChanged(env, m);
}

JNIEXPORT void JNICALL Java_com_ellaza_map_CircleOverlay_nativeSetRadius(JNIEnv *env, jclass c, jlong h,
		jfloat radius) {
	Mark *m = fromHandle(h);
	m->radius = radius;
	markChanged(env, m);
}

/* ---------------------------------------------------------------- environment and world data */

/*
 * The stand-in cannot verify a key, so it answers every key as invalid (303), as SdkAuth's codes
 * name it. Nothing on the Java side waits on that answer.
 */
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_NativeEnv_nativeInit(JNIEnv *env, jclass c, jstring workPath,
		jstring appName, jint dpi, jstring validateCode, jobject authCallback) {
	char *path = copyString(env, workPath);
	snprintf(g_workPath, sizeof(g_workPath), "%s", path ? path : "");
	free(path);
	callVoid(env, authCallback, "onAuthResult", "(I)V", 303);
}

/* There is no world data to open or close here. */
JNIEXPORT void JNICALL Java_com_ellaza_mapdal_WorldManager_nativeInit(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_com_ellaza_mapdal_WorldManager_nativeCleanup(JNIEnv *env, jclass c) {
}

/* ---------------------------------------------------------------- distances and coordinates */

/* Great-circle distance in metres between two world points. */
static double distanceMeters(int x1, int y1, int x2, int y2) {
	const double R = 6371000.0, k = M_PI / 180.0 / 100000.0;
	double lat1 = y1 * k, lat2 = y2 * k, dLat = (y2 - y1) * k, dLon = (x2 - x1) * k;
	double a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2);
	return 2 * R * atan2(sqrt(a), sqrt(1 - a));
}

JNIEXPORT jint JNICALL Java_com_ellaza_mapdal_NaviCoreUtil_nativeDistance(JNIEnv *env, jclass c, jint x1,
		jint y1, jint x2, jint y2) {
	return (jint)lround(distanceMeters(x1, y1, x2, y2));
}

/* "850米" under a kilometre, "1.2公里" above (a whole number drops its ".0"). */
JNIEXPORT jobject JNICALL Java_com_ellaza_mapdal_NaviCoreUtil_distance2String(JNIEnv *env, jclass c,
		jint dis, jint type, jboolean addSpace) {
	char text[64];
	const char *space = addSpace ? " " : "";
	if (dis < 1000) {
		snprintf(text, sizeof(text), "%d%s米", dis, space);
	} else {
		int tenths = (int)lround(dis / 100.0);
		if (tenths % 10 == 0) snprintf(text, sizeof(text), "%d%s公里", tenths / 10, space);
		else snprintf(text, sizeof(text), "%d.%d%s公里", tenths / 10, tenths % 10, space);
	}
	jclass cls = (*env)->FindClass(env, "com/ellaza/mapdal/NaviCoreUtil$DistanceStringInfo");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V");
	return (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, text));
}

/* The published WGS-84 to GCJ-02 offset used by maps of China; points outside China keep theirs. */
static double gcjLat(double x, double y) {
	double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(fabs(x));
	r += (20.0 * sin(6.0 * x * M_PI) + 20.0 * sin(2.0 * x * M_PI)) * 2.0 / 3.0;
	r += (20.0 * sin(y * M_PI) + 40.0 * sin(y / 3.0 * M_PI)) * 2.0 / 3.0;
	r += (160.0 * sin(y / 12.0 * M_PI) + 320 * sin(y * M_PI / 30.0)) * 2.0 / 3.0;
	return r;
}

static double gcjLon(double x, double y) {
	double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(fabs(x));
	r += (20.0 * sin(6.0 * x * M_PI) + 20.0 * sin(2.0 * x * M_PI)) * 2.0 / 3.0;
	r += (20.0 * sin(x * M_PI) + 40.0 * sin(x / 3.0 * M_PI)) * 2.0 / 3.0;
	r += (150.0 * sin(x / 12.0 * M_PI) + 300.0 * sin(x / 30.0 * M_PI)) * 2.0 / 3.0;
	return r;
}

JNIEXPORT void JNICALL Java_com_ellaza_map_GLMap_encode(JNIEnv *env, jclass c, jint lonWGS, jint latWGS,
		jobject ptMC) {
	double lon = lonWGS / 100000.0, lat = latWGS / 100000.0;
	if (lon > 72.004 && lon < 137.8347 && lat > 0.8293 && lat < 55.8271) {
		const double a = 6378245.0, ee = 0.00669342162296594323;
		double dLat = gcjLat(lon - 105.0, lat - 35.0), dLon = gcjLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * M_PI, magic = sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = sqrt(magic);
		lat += (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * M_PI);
		lon += (dLon * 180.0) / (a / sqrtMagic * cos(radLat) * M_PI);
	}
	jclass cls = (*env)->GetObjectClass(env, ptMC);
	(*env)->SetIntField(env, ptMC, (*env)->GetFieldID(env, cls, "x", "I"), (jint)lround(lon * 100000));
	(*env)->SetIntField(env, ptMC, (*env)->GetFieldID(env, cls, "y", "I"), (jint)lround(lat * 100000));
}

/* ---------------------------------------------------------------- POI engine and reverse geocoding */

JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQueryInitParams_setDefault(JNIEnv *env, jclass c,
		jobject params) {
	static const char *fields[7] = { "desiredMemorySize", "maxResultNumber", "searchRange", "mode",
			"pageSize", "maxOrthogonalDistance", "maxQueryDistance" };
	static const int values[7] = { 4 * 1024 * 1024, 100, 5000, 0, 10, 500, 50000 };
	jclass cls = (*env)->GetObjectClass(env, params);
	for (int i = 0; i < 7; i++) {
		(*env)->SetIntField(env, params, (*env)->GetFieldID(env, cls, fields[i], "I"), values[i]);
	}
}

/* No search runs here, so the search callback is never called. */
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_PoiQuery_nativeInit(JNIEnv *env, jclass c, jint memory,
		jint maxResults, jint range, jint mode, jobject callback, jint pageSize, jint maxOrthogonal,
		jint maxQuery) {
}

typedef struct Geocoder {
	jobject handler;
	int mode, x, y, done;
} Geocoder;

JNIEXPORT jlong JNICALL Java_com_ellaza_poiquery_ReverseGeocoder_nativeAlloc(JNIEnv *env, jclass c,
		jobject handler) {
	Geocoder *g = calloc(1, sizeof(Geocoder));
	g->handler = (*env)->NewGlobalRef(env, handler);
	return toHandle(g);
}

JNIEXPORT void JNICALL Java_com_ellaza_poiquery_ReverseGeocoder_nativeDestory(JNIEnv *env, jclass c, jlong h) {
	Geocoder *g = fromHandle(h);
	(*env)->DeleteGlobalRef(env, g->handler);
	free(g);
}

JNIEXPORT void JNICALL Java_com_ellaza_poiquery_ReverseGeocoder_nativeSetMode(JNIEnv *env, jclass c, jlong h,
		jint mode) {
	((Geocoder *)fromHandle(h))->mode = mode;
}

/* The place is found at once; its result is ready when the handler hears event 2. */
JNIEXPORT void JNICALL Java_com_ellaza_poiquery_ReverseGeocoder_nativeStart(JNIEnv *env, jclass c, jlong h,
		jint x, jint y) {
	Geocoder *g = fromHandle(h);
	g->x = x;
	g->y = y;
	g->done = 1;
	callVoid(env, g->handler, "onReverseGeocoderEvent", "(IILjava/lang/Object;)V", GEOCODE_READY, 0, NULL);
}

/*
 * The nearest place of the map data files under WORK/cn to the world point: its name, the city
 * of its file and its distance in metres. Returns 0 when no file holds a place within
 * GEOCODE_RANGE.
 */
static int nearestPlace(int x, int y, char *place, char *city, size_t size, double *metres) {
	char dirPath[1100], path[2200], line[512], name[256], fileCity[256];
	snprintf(dirPath, sizeof(dirPath), "%s/cn", g_workPath);
	DIR *dir = opendir(dirPath);
	if (dir == NULL) return 0;
	int found = 0;
	struct dirent *entry;
	while ((entry = readdir(dir)) != NULL) {
		size_t n = strlen(entry->d_name);
		if (n < 4 || (strcmp(entry->d_name + n - 4, ".mvf") != 0 && strcmp(entry->d_name + n - 4, ".pvf") != 0)) continue;
		snprintf(path, sizeof(path), "%s/%s", dirPath, entry->d_name);
		FILE *f = fopen(path, "r");
		if (f == NULL) continue;
		if (fgets(line, sizeof(line), f) != NULL && sscanf(line, "%255s", fileCity) == 1) {
			double lon, lat;
			while (fgets(line, sizeof(line), f) != NULL) {
				if (sscanf(line, "%255s %lf,%lf", name, &lon, &lat) != 3) continue;
				double d = distanceMeters(x, y, (int)lround(lon * 100000), (int)lround(lat * 100000));
				if (d <= GEOCODE_RANGE && (!found || d < *metres)) {
					found = 1;
					*metres = d;
					snprintf(place, size, "%s", name);
					snprintf(city, size, "%s", fileCity);
				}
			}
		}
		fclose(f);
	}
	closedir(dir);
	return found;
}

/*
 * The city and the nearest place of the map data for the point; without map data for that area
 * the place is named by its coordinates, e.g. "北纬39.90699 东经116.39712", and the regions stay
 * empty.
 */
JNIEXPORT jobject JNICALL Java_com_ellaza_poiquery_ReverseGeocoder_nativeGetResult(JNIEnv *env, jclass c,
		jlong h) {
	Geocoder *g = fromHandle(h);
	if (!g->done) return NULL;
	char name[256], city[256] = "";
	double metres = 0;
	if (!nearestPlace(g->x, g->y, name, city, sizeof(name), &metres)) {
		snprintf(name, sizeof(name), "%s%d.%05d %s%d.%05d", g->y >= 0 ? "北纬" : "南纬", abs(g->y) / 100000,
				abs(g->y) % 100000, g->x >= 0 ? "东经" : "西经", abs(g->x) / 100000, abs(g->x) % 100000);
	}
	jclass cls = (*env)->FindClass(env, "com/ellaza/poiquery/ReverseGeocoderDetail");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(IIIIIIILjava/lang/String;Ljava/lang/String;"
			"Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
			"Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	jstring empty = (*env)->NewStringUTF(env, ""), cityName = (*env)->NewStringUTF(env, city);
	return (*env)->NewObject(env, cls, init, g->x, g->y, (jint)lround(metres), 0, g->x, g->y, 0, empty, cityName,
			empty, empty, empty, empty, cityName, (*env)->NewStringUTF(env, name), empty, empty, empty, empty);
}
