package com.valtaro.android.ui.screens.blueprints
