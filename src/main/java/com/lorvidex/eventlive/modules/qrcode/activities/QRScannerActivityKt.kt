package com.lorvidex.eventlive.modules.qrcode.activities
