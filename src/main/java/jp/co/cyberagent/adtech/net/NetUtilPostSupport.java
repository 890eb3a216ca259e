package jp.co.cyberagent.adtech.net;

/**
 * NetUtilPostSupport
 * @access public
 * @extends NetUtilRequestSupport
 */
public class NetUtilPostSupport extends NetUtilRequestSupport {

}
