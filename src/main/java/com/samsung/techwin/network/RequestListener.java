package com.samsung.techwin.network;

/** Hears a camera CGI answer as HttpController got it. */
interface RequestListener {
}
