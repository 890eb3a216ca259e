package jp.co.cyberagent.adtech.net;

/**
 * NetUtil
 * @access public
 * @extends NetUtilGetSupport
 */
public class NetUtil extends NetUtilGetSupport {

}
