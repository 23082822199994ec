package com.ellaza.navi;
