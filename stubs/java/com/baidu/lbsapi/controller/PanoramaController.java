/*
 * Stand-in for the Baidu street view SDK: the panorama controller. The code only declares a field
 * of this type.
 */
package com.baidu.lbsapi.controller;

public class PanoramaController {
}
