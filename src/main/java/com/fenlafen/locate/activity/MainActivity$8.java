package com.fenlafen.locate.activity;
