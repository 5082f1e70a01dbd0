// Stand-in for the maker's SDK (com.alvoria.sdk): the HTTP methods a data request can use.
package com.alvoria.sdk.net;

public enum HttpMethod {
	Get,
	Post
}
