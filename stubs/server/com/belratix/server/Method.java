// Part of the backend replacement: one MobileCommonServlet method, called with its positional parameters.
package com.belratix.server;

import java.util.List;

public interface Method {
	String call(List<String> p) throws Exception;
}
