/*
 * Holds server method names as string constants. CurrencyTask sends the chosen one unchanged as
 * the method= query parameter, copies it into the methodName entry of its result map, and uses it
 * as the 'key' when wrapping a response that lacks one. Several constant names differ from their
 * values, and some values are shared by two constants, so the value, not the constant's name,
 * decides which server method a request reaches. In CurrencyTask, MAPLAYERINFO is the one name
 * compared, and a match also writes the response to a file.
 */
package com.gs.task;

/**
 * WebServices接口方法名 String
 */
public class WebServicesMethodNames {
	
	/**
	 * The value ends in _djz1, which the constant's name lacks; requests using this constant reach
	 * update_Ddzt_djz1.
	 */
	public static final String UPDATE_DDZT = "update_Ddzt_djz1";// 更新数据方法。(订单状态修改为未支付)
	public static final String getSjDataList = "getSjDataList";// 获取商家服务范围
	public static final String getSjMessage = "getSjMessage";// 获取商家筛选之后的信息
	/**
	 * The value carries an XX suffix that the name does not show.
	 */
	public static final String getAllDaLeiCode = "getAllDaLeiCodeXX";// 获取全部的商家大类信息（如全部，火锅...）
	public static final String getisUser = "getisUser";// 判断用户是否为我们from

	/**
	 * From here names mix camel case and upper case; the style has no effect on the request, only
	 * the string value is sent.
	 */
	public static final String findIntegralOfTheUser = "findIntegralOfTheUser"; // 方法名：查看积分
	public static final String getStatusByApply = "getStatusByApply"; // 申请获得状态值
	public static final String getIntegralGoodsByShoper = "getIntegralGoodsByShoper"; // 查看获取积分商品信息
	public static final String getConvertibilityShoperList = "getConvertibilityShoperList"; // 查找可兑换门店
	public static final String getAllMembersByXMID = "getAllMembersByXMID";// 该方法用于是否添加采购
	public static final String getApplyTaskStatus = "getApplyTaskStatus"; // 获得申请任务状态
	public static final String updateApplyStutas = "updateApplyStutas"; // 开始领任务
	public static final String getTouchAroundStatus = "getTouchAroundStatus"; // 获得摸一摸按钮状态和时间
	public static final String getMyWalletRecord = "getMyWalletRecord"; // 找钱包
	public static final String getApplyWithCashStatus = "getApplyWithCashStatus"; // 提现的总金额
	public static final String myYHQ = "myYHQ";// 该方法用于获得我的优惠券
	public static final String getYHQ = "getYHQ";
	public static final String DELUSERYHQ = "delUserYHQ";
	public static final String getCollege = "getCollege"; // 方法名：获取学院

	public static final String getStatusByDeletePj = "getStatusByDeletePj"; // 获得状态标志根据删除评价。
	public static final String getPjIdByAddPj = "getPjIdByAddPj";
	public static final String getPingJiaXinXi = "getPingJiaXinXi"; // 方法名:获取家的评论信息
	public static final String getInformationByDeptID = "getInformationByDeptID"; // 根据学院代码从服务器端获取需要的数据

	public static final String getOnlyOneDataList = "getOnlyOneDataList";

	/**
	 * A different string from myYHQ, so the two select separate server methods and are not
	 * interchangeable.
	 */
	public static final String myYHQwhenPay = "myYHQwhenPay";// 该方法用于获得我的优惠券

	public static final String getYHInfo = "getYHInfo";// 该方法用于查看指定优惠券信息

	public static final String getCityCollege = "getCityCollege";

	public static final String getYHList = "getYHList";// 该方法用于得到用户可以使用优惠券列表

	public static final String getHouses = "getHouses";

	public static final String getDeliveTime = "getDeliveTime"; // 方法名：根据配送时间表id获取配送时间s

	public static final String update_Ddzffs = "update_Ddzffs"; // 方法名：更新订单支付方式tab

	public static final String myCollections = "myCollections";// 该方法用于获得我的收藏

	public static final String addCollections = "addCollections";// 该方法用于添加收藏

	/**
	 * Same string as UPDATESQL further down, so both constants produce an identical request.
	 */
	public static final String updateSql = "updateSql"; // 存数据:签到 添加积分。

	public static final String intoMyCar = "intoMyCar";

	public static final String addYx = "addYx"; // 自己的事儿：通过报名费获得账号，然后添加微信消息。

	public static final String unionPayNumber = "unionPayNumber"; // 获取连连支付余额的方法。(旧的取余额的方法)

	public static final String getMyPayInfo = "getMyPayInfo";

	/**
	 * The value ends in _new although the constant's name does not.
	 */
	public static final String getSjDdxx_detail_lp = "getSjDdxx_detail_lp_new"; // 获取订单单条信息,
																				// new

	public static final String ADDUSERTOKEN = "addUserToken"; // 添加token

	public static final String TELLISEMPLOIED = "tellIsEmploied";// 判断是否被录用

	public static final String CLASSIFYINFO = "classifyInfo";

	/**
	 * Sends getLatLon, while UPDATELATLNG below sends updateLatLon; the values use Lon even where
	 * the name uses LNG.
	 */
	public static final String GETLATLON = "getLatLon";

	public static final String UPDATELATLNG = "updateLatLon";

	/**
	 * Differs from GETSJDDXX_NEW, which sends getSjDdxx_newlist without the trailing _new.
	 */
	public static final String getSjDdxx_newlist_new = "getSjDdxx_newlist_new";// 获取全部没有支付的订单。
																				// new

	public static final String GETFPXX_SOUBAO = "getFpxx_SouBao";// 去发票的信息

	/*******************************************************************************************************/

	public static final String clearToken = "clearToken";// 置空token

	public static final String INSERTPOINTSDE = "insertPointSde";// 新建图层

	public static final String DELETEIMAGE = "deleteImage";// 删除图片

	public static final String DELETEPOINTSDE = "deletePointSde";// 删除图层

	public static final String UPDATEPOINTSDE_SOUBAO = "updatePointSde_SouBao";// 上传产品接口。

	public static final String INSERTENTITYSQL_SOUBAO = "insertEntitySql_SouBao";
	public static final String DELETEENTITYINFO_SOUBAO = "deleteEntityInfo_SouBao";
	public static final String DELETEENTITYLIST = "deleteEntityList";

	public static final String DELETE_FENDIAN = "delete_fendian";
	/**
	 * Shares the value updateSql with updateSql above.
	 */
	public static final String UPDATESQL = "updateSql";
	public static final String UPDATE_FENDIAN = "update_fendian";
	public static final String REGISTER_FENDIAN = "register_fendian";
	public static final String REGISTER_SAVE = "register_save";
	public static final String registerByTel_soubao = "registerByTel_soubao";
	public static final String REGISTER_SEARCHUSER_SOUBAO = "register_searchUser_soubao";// 根据用户名加或用户昵称进行搜索
	public static final String REGISTER_SEARCHNICKNAME_SOUBAO = "register_searchNickName_soubao";// 根据用户昵称进行搜索
	/**
	 * The value is register_save_soubao_token.
	 */
	public static final String REGISTER_SAVE_SOUBAO_TOKEN = "register_save_soubao_token";// 原来登录的名字。
																							// tonken
	public static final String GETSHZT_SOUBAO = "getShzt_SouBao";// 查询用户审核状状态

	/**
	 * Sends getUsers_SouBao_Token_djz1, whereas GETUSERS sends plain getUsers.
	 */
	public static final String GETUSERS_SOUBAO = "getUsers_SouBao_Token_djz1";
	/**
	 * The value adds OrNull to what the name suggests.
	 */
	public static final String judgeUser_Token = "judgeUser_TokenOrNull";
	public static final String updateUserParentId = "updateUserParentId";

	public static final String GETADDRBYUSERID_SOUBAO = "getAddrByUserId_SouBao";// 查询用户地址
	public static final String SETADDRBYUSERID_SOUBAO = "setAddrByUserId_SouBao";// 设置默认地址
	public static final String SAVEORDERADDR_SOUBAO = "saveOrderAddr_SouBao";// 添加用户地址
	public static final String SAVEORDERFPXX_SOUBAO = "saveOrderFpxx_SouBao";

	/**
	 * 商家订单
	 */
	public static final String UPDATEORDERFPXX = "updateOrderFpxx";// 修改记录

	public static final String UPDATEORDERADDRESS = "updateOrderAddress";// 上传地址

	public static final String DELETE_ORDERFPXX = "delete_OrderFpxx";// 删除发票信息
	public static final String DELETE_ORDERADDRESS = "delete_OrderAddress";// 删除地址

	public static final String getSjDdxxForXiZangMj = "getSjDdxxForXiZangMj";// 获得订单信息

	/**
	 * 商家订单
	 */
	public static final String QUERYORDERSTAUSBYID = "queryOrderStausById";// 用于获取订单状态

	public static final String getMyShopCar = "getMyShopCar";
	public static final String getMyShopCarByTheShop = "getMyShopCarByTheShop";

	public static final String GETNEWVALUE = "getNewValue";
	public static final String queryRecommendRegistion = "queryRecommendRegistion";// 微信的药店推荐。

	public static final String getProductImages = "getProductImages";

	public static final String queryRecommendProduct = "queryRecommendProduct";

	public static final String getFirstPageRunningImage = "getFirstPageRunningImage";

	public static final String setNewPassword = "setNewPassword";// 设置新密码

	public static final String getSendPass = "getSendPass";// 发送验证码

	/**
	 * When CurrencyTask.getInfos runs with this method name, it writes the received text to
	 * mapLayerInfo.txt before parsing; any other name skips that step.
	 */
	public static final String MAPLAYERINFO = "mapLayerInfo";// 获取地图图层信息

	public static final String REQUESTSCANPAYSERVICE = "requestScanPayService";

	/**
	 * 两端search_business_online search_firstPage_ty searchLabel_ty_online
	 */
	public static final String SEARCH_BUSINESS_ONLINE = "search_business_online"; // 标签搜索接口。
	public static final String SEARCH_FIRSTPAGE = "search_firstPage_ty"; // 通过输入的字段中搜索。（微信首页搜索框）
	public static final String SEARCHLABEL_NEW = "searchLabel_ty_online"; // 通过首页标签进行。

	public final static String GETDOWNLISTINFO = "getDownListInfo";// 数据走服务器的方法名
	public final static String GETSQLITEDOWNLISTSQL = "getSQLiteDownListSql";// 数据走本地SQLIte的方法名

	public final static String GETTABLEVERSION = "getTableVersion";// 获取服务器端数据版本信息
	public final static String GETTABLEFORMATION = "getTableFormation";// 向后台请求建表语句

	public final static String ADDCAIDANMOBAN_NEW = "addCaiDanMoBan_new";
	/**
	 * GETCAINEW sends getCaiNew while GETCAI_NEW sends getCai, so the similar names select
	 * different methods.
	 */
	public final static String GETCAINEW = "getCaiNew";
	public final static String GETCAI_NEW = "getCai";
	public final static String GETCD_NEW = "getCD_new";
	public final static String DELETECAI = "deleteCai";
	public final static String UPDATECAIDANMOBAN_NEW = "updateCaiDanMoBan_new";
	public final static String COPYCAIDANMOBAN_NEW = "copyCaiDanMoBan_new";
	public final static String DELETECAIDANMOBAN_NEW = "deleteCaiDanMoBan_new";
	/**
	 * The value ends in _new_djz, longer than the name shows.
	 */
	public final static String GETSJDDXXCOUNT_NEW = "getSjDdxxCount_new_djz";
	/**
	 * Sends getSjDdxx_newlist, not the getSjDdxx_newlist_new string held by getSjDdxx_newlist_new.
	 */
	public final static String GETSJDDXX_NEW = "getSjDdxx_newlist";
	public final static String GETSJSHXX = "getSjShxx";
	public final static String GETSPLASHPICPATH = "getSplashPicPath";// 获取闪屏页图片路径

	public final static String GETUSERS = "getUsers";// 商家登录方法名

	public final static String GETSTATE = "getState";// 获取商家的营业状态

	public final static String GETDEFAULTVALUE = "getDefaultValue";// 获取固定文本
	public final static String GETNEWDYNAMICINFO = "getNewDynamicInfo";// 获取动态文本
	public final static String GETWIFIINFOMATION = "getWiFiInfomation";// 获取wifi密码

	public final static String GETINTERACTIONVALUES = "getInteractionValues";

	/**
	 * Sends getDataList_souBao_lpdc; the next constant adds gwc to that string, and GETDATALIST
	 * sends the bare getDataList_souBao.
	 */
	public final static String GETDATALIST_NEW = "getDataList_souBao_lpdc";
	public final static String getDataList_souBao_lpdcgwc = "getDataList_souBao_lpdcgwc";
	public final static String getDataListQY = "getDataListQY";
	/**
	 * Same value as GETDATALIST_SOUBAO further down, so either constant yields the same request.
	 */
	public final static String GETDATALIST = "getDataList_souBao";
	/**
	 * Identical value to GETDETAILINFORMATION_SOUBAO two lines below.
	 */
	public final static String getDetailInformation_souBao = "getDetailInformation_souBao";
	/**
	 * Sends getDetailInformation_new, distinct from GETDETAILINFORMATION, which sends
	 * getDetailInformation.
	 */
	public final static String GETDETAILINFORMATION_new = "getDetailInformation_new";
	public final static String GETDETAILINFORMATION_SOUBAO = "getDetailInformation_souBao";//商品详情

	public final static String getDetailInformationImages = "getDetailInformationImages";// 获取到轮播

	public final static String GETDETAILINFORMATION = "getDetailInformation";
	public final static String GETSEARCHCONDITIONS = "getSearchConditions";
	public final static String GETFILTERFIELD = "getFilterField";
	public final static String UPDATEUSERPWD = "updateUserPwd";// 修改密码

	public final static String UPDATEUSERTEL = "updateUserTel";// 修改手机号
	/**
	 * 收藏接口strings *
	 */
	public final static String GETMJSHRXX = "getMjShrxx201503";// 用户收藏方法
	public final static String SAVESUGGESTBACK = "saveSuggestBack";//商家的意见反馈

	public final static String SUPERVISESTATE = "superViseState";// 点评数据方法

	public final static String GETOPTABLEIMAGE = "getOpTableImage";// 获取服务器端的图片信息（已上传的）
	public final static String GETATTACHTABLE = "getAttachTable";// 向后台请求建表语句
	public final static String GETATTACHTABLEDATALIST = "getAttachTableDataList";// 从后台请求数据

	/**
	 * 百度api特殊设定
	 */

	public final static String AROUNDSEARCH = "aroundSearch";// 周边搜索

	public final static String saveUserOrder = "saveUserOrder";
	public final static String SAVEUSERORDER_SOUBAO_LP = "saveUserOrder_SouBao_lp";
	/**
	 * The value ends in _djz1 although the constant's name stops at NEW.
	 */
	public final static String SAVEUSERORDER_SOUBAO_NEW = "saveUserOrder_SouBao_New_djz1";// 保存订单方法,new
	/**
	 * Sends saveUserOrderShopOutter, a string unrelated in form to the constant's name.
	 */
	public final static String SAVEUSERORDER_SOUBAO_NEW_PS = "saveUserOrderShopOutter";

	/**
	 * Shares getDataList_souBao with GETDATALIST.
	 */
	public final static String GETDATALIST_SOUBAO = "getDataList_souBao";// 其实是查询当前用户的订单数据。
	public final static String GETPOSITIONLEVELDOWNLIST = "getPositionLevelDownList";// 获取下拉数据

	/*********************** 访问数据库数据相关的方法名 ********************************/
	public final static String GETDBTYPE = "getDBType"; // 判断是否是通用库还是学院库

	public final static String SAVESCADDR = "saveScAddr";
	public final static String DELETESCADDR = "deleteScAddr";
	public final static String SEARCHSCADDR = "searchScAddr";

	public final static String UPLOADIMG = "uploadImg";// 上传图片
	/**
	 * DOWNLOADIMG and DOWNLOADIMG_NEW send different strings, downloadImg and downloadImg_new.
	 */
	public final static String DOWNLOADIMG = "downloadImg";// DownLoadImg
	public final static String DOWNLOADIMG_NEW = "downloadImg_new";// DownLoadImg

	public final static String getSjlbQueryconditions = "getSjlbQueryconditions";// 获取分类列表。
	/**
	 * The value carries a _souBao suffix absent from the name.
	 */
	public final static String GETCHILDTABLEINFO = "getChildTableInfo_souBao"; // 菜单项目中使用的方法名。

	public final static String GETTHENEWORDERBYCUSTOMER_LP = "getTheNewOrderByCustomer_lp";// 获取最新的订单根据客户。
	/**
	 * Sends getMjDdxx_ddzt_token, which shares no value with GETSJDDXX_NEW despite the similar
	 * name.
	 */
	public final static String GETSJDDXX_NEW_LIST = "getMjDdxx_ddzt_token";// 获取用户下单的所有订单信息
}
