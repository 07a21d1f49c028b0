-- Part of the backend replacement: the whole data model of the app's server, with small made-up seed data.
CREATE TABLE APPCONFIG(DBType VARCHAR(20), push VARCHAR(2), itemName VARCHAR(40));
CREATE TABLE APPVERSION(itemName VARCHAR(40) PRIMARY KEY, versionCode INT, updatetype VARCHAR(2), fileName VARCHAR(40), loadUrl VARCHAR(200), V_APKFILE VARCHAR(200));
CREATE TABLE MAPLAYER(OP_ID INT, OP_WHERE VARCHAR(200) DEFAULT '', N_TIMETYPE VARCHAR(4), V_ROLECODE VARCHAR(40), N_SORT INT);
CREATE TABLE INI_SHENG(N_SHENGID INT PRIMARY KEY, V_SHENGNAME VARCHAR(40));
CREATE TABLE INI_SHI(N_SHIID INT PRIMARY KEY, V_SHINAME VARCHAR(40));
CREATE TABLE INI_XIAN(N_XIANID INT PRIMARY KEY, V_XIANNAME VARCHAR(40));
CREATE TABLE INI_YHPJ(N_YHPJID INT PRIMARY KEY, v_yhpj VARCHAR(20), N_JF INT);
CREATE TABLE INI_SHSJD(N_SHSJDID INT PRIMARY KEY, V_SHSJD VARCHAR(20));
CREATE TABLE INI_SHSJ(N_SHSJID INT PRIMARY KEY, V_SHSJNAME VARCHAR(20));
CREATE TABLE INI_TYPE_MAIN(n_mainid INT PRIMARY KEY, op_id INT, v_mainname VARCHAR(40), v_queryname VARCHAR(40), n_datatype VARCHAR(2), imgPath1 VARCHAR(200), N_SORT INT);
CREATE TABLE USER_USERS(USER_ID INT AUTO_INCREMENT PRIMARY KEY, DEPT_ID INT, USER_NAME VARCHAR(40), REAL_NAME VARCHAR(40), DEPT_NAME VARCHAR(40) DEFAULT '',
  N_ROLEID VARCHAR(10) DEFAULT '2', V_PASSWORD VARCHAR(40), N_TEL VARCHAR(20), V_YX VARCHAR(80), N_SEX VARCHAR(2) DEFAULT '', PICNAME VARCHAR(200) DEFAULT '',
  V_EXTENSIONID VARCHAR(20), V_PARENTID INT, V_TOKEN VARCHAR(200), n_yhpf INT DEFAULT 0, N_JF INT DEFAULT 0,
  n_longitude DECIMAL(12,6), n_latitude DECIMAL(12,6));
CREATE TABLE TBL_YZM(N_YZMID INT AUTO_INCREMENT PRIMARY KEY, V_TEL VARCHAR(20), V_YZM VARCHAR(10), N_MODE VARCHAR(2));
CREATE TABLE TBL_MEISHI(FID INT AUTO_INCREMENT PRIMARY KEY, OP_ID INT DEFAULT 1, V_SHANGJIANAME VARCHAR(60), V_DIZHI VARCHAR(120), N_RJ INT, V_SCSJ VARCHAR(40),
  PICNAME VARCHAR(400), X_POINT DECIMAL(12,6), Y_POINT DECIMAL(12,6), N_SCFW DECIMAL(10,2), DEPT_ID INT, N_MBID VARCHAR(10) DEFAULT '9', V_MBNAME VARCHAR(40) DEFAULT 'TBL_CAIDAN',
  N_IFFP VARCHAR(2), N_SCF DECIMAL(10,2), N_MJYF DECIMAL(10,2), N_ZFZT VARCHAR(2), V_DIANHUA VARCHAR(20), N_QSJG INT, N_PLUSMINUTES INT, N_WAITTIME INT,
  N_DATETYPE VARCHAR(4), N_XINGJIPF INT, N_SHENGID INT, N_SHIID INT, N_XIANID INT, N_REDIAN INT, N_DALEI INT, N_XIAOLEI INT, n_zcfs INT DEFAULT 1, n_isonline VARCHAR(2) DEFAULT '1');
CREATE TABLE TBL_CAILEI(n_cailei INT PRIMARY KEY, v_caileiname VARCHAR(40), DEPT_ID INT, N_SORT INT);
CREATE TABLE TBL_CAIDAN(N_CAIDANID INT AUTO_INCREMENT PRIMARY KEY, V_CAIMING VARCHAR(60), N_CAIJIA DECIMAL(10,2), N_YUANJ DECIMAL(10,2),
  PICNAME VARCHAR(200), FORMERPICNAME VARCHAR(800), V_SPXQ VARCHAR(2000) DEFAULT '', saleGoodsNum INT DEFAULT 0, N_SJID INT, DEPT_ID INT, n_cailei INT);
CREATE TABLE TBL_JFSP(N_JFSPID INT AUTO_INCREMENT PRIMARY KEY, N_CAIDANID INT, N_SXJF INT, N_ZFJG DECIMAL(10,2));
CREATE TABLE TBL_JF(USER_ID INT, DEPT_ID INT, n_dqjf INT, PRIMARY KEY(USER_ID, DEPT_ID));
CREATE TABLE TBL_LBT(N_TPID INT AUTO_INCREMENT PRIMARY KEY, N_TYPE VARCHAR(2), PICNAME VARCHAR(200), V_NAME VARCHAR(40), N_SHOW VARCHAR(2) DEFAULT '1',
  ADDRESS_TYPE VARCHAR(2), ADDRESSID VARCHAR(20), N_SJID INT, N_SORT INT);
CREATE TABLE TBL_GWC(N_GWCID INT AUTO_INCREMENT PRIMARY KEY, USER_ID INT, N_SPID INT, N_SHUL INT, N_CAIJIA DECIMAL(10,2), DEPT_ID INT);
CREATE TABLE TBL_DINGDAN(N_DINGDANID INT AUTO_INCREMENT PRIMARY KEY, USER_ID INT, DEPT_ID INT, DEPT_ID_SJ INT, N_SJID INT,
  D_SCSJ VARCHAR(19) DEFAULT FORMATDATETIME(LOCALTIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), N_DDZTID INT DEFAULT 1, N_ZFFSID VARCHAR(20), N_YHID INT, N_YHQName VARCHAR(40) DEFAULT '',
  N_SYJF INT DEFAULT 0, N_ZJE DECIMAL(10,2), N_SJFK DECIMAL(10,2), N_SJYF DECIMAL(10,2), N_ADDRID INT, N_FPID INT, V_SHSJ VARCHAR(40), user_idshr INT, N_ZFZT VARCHAR(2) DEFAULT '0');
CREATE TABLE TBL_DINGDANMX(N_MXID INT AUTO_INCREMENT PRIMARY KEY, N_DINGDANID INT, N_SPID INT, V_CAIMING VARCHAR(60), N_SHUL INT, N_CAIJIA DECIMAL(10,2), N_SPJG DECIMAL(10,2), imgPath VARCHAR(200));
CREATE TABLE TBL_SHDZ(addrId INT AUTO_INCREMENT PRIMARY KEY, USER_ID INT, DEPT_ID INT, custName VARCHAR(40), telNum VARCHAR(20), phoneNum VARCHAR(20),
  N_SHENGID INT, N_SHIID INT, N_XIANID INT, particularAddr VARCHAR(200), postCode VARCHAR(10), defoultAddr VARCHAR(2) DEFAULT '0');
CREATE TABLE TBL_FPXX(n_fpiaoid INT AUTO_INCREMENT PRIMARY KEY, USER_ID INT, DEPT_ID INT, v_fplxname VARCHAR(40), v_fpttname VARCHAR(20), v_dwmc VARCHAR(80), v_fpnrname VARCHAR(40));
CREATE TABLE TBL_YHQ(N_YHID INT AUTO_INCREMENT PRIMARY KEY, V_YHNAME VARCHAR(40), N_YHQJE DECIMAL(10,2), N_YHTJ DECIMAL(10,2), V_STARTTIME VARCHAR(10), V_ENDTIME VARCHAR(10),
  V_YHBZ VARCHAR(200), N_SHUL INT, DEPT_ID INT);
CREATE TABLE TBL_YHQ_YH(N_ID INT AUTO_INCREMENT PRIMARY KEY, N_YHID INT, DEPT_ID INT, N_SFSY VARCHAR(2) DEFAULT '0');
CREATE TABLE TBL_SC(N_SCID INT AUTO_INCREMENT PRIMARY KEY, USER_ID INT, OP_ID INT, FID INT);
CREATE TABLE TBL_PJ(N_PJID INT AUTO_INCREMENT PRIMARY KEY, N_SPID INT, USER_ID INT, DEPT_ID_SJ INT, V_PJNR VARCHAR(1000), N_XJPJ INT,
  D_PJSJ VARCHAR(19) DEFAULT FORMATDATETIME(LOCALTIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), picture VARCHAR(2000) DEFAULT '', V_SJHFPJNR VARCHAR(1000) DEFAULT '');
CREATE TABLE TBL_YT(N_YTID INT AUTO_INCREMENT PRIMARY KEY, OP_ID INT, N_XMID INT, DEPT_ID INT, DEPT_ID_BYR INT, V_YTYX VARCHAR(1000), N_YTZTID VARCHAR(2) DEFAULT '1',
  V_BMSJ VARCHAR(19) DEFAULT FORMATDATETIME(LOCALTIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));
CREATE TABLE TBL_SCDZ(N_DIZHIID INT AUTO_INCREMENT PRIMARY KEY, V_DIZHINAME VARCHAR(80), N_LONGITUDE DECIMAL(12,6), N_LATITUDE DECIMAL(12,6), N_SHIID INT, DEPT_ID INT);
CREATE TABLE TBL_YJFK(N_YJID INT AUTO_INCREMENT PRIMARY KEY, V_NR VARCHAR(2000), V_LXDH VARCHAR(40), USER_ID INT, V_BBH VARCHAR(20), N_LX VARCHAR(2), V_BZ VARCHAR(200));
CREATE TABLE TBL_TABLES(tbl_id INT PRIMARY KEY, ENAME VARCHAR(40), V_PKNAME VARCHAR(40), V_FKNAME VARCHAR(40));
CREATE TABLE TBL_FORMATION(FIELD_ID INT AUTO_INCREMENT PRIMARY KEY, tbl_id INT, ename VARCHAR(40), cname VARCHAR(40), dataType VARCHAR(20), seqid VARCHAR(4),
  sort VARCHAR(4), tblrow VARCHAR(4) DEFAULT '', tbllocation VARCHAR(2) DEFAULT '0', tblisshowcolunmname VARCHAR(2) DEFAULT '1', isBold VARCHAR(2) DEFAULT '0',
  fontSize VARCHAR(4) DEFAULT '14', columnColor VARCHAR(8) DEFAULT '333333', leftAttachInfo VARCHAR(20) DEFAULT '', rightAttachInfo VARCHAR(20) DEFAULT '',
  IsUpdate VARCHAR(2) DEFAULT '0', isnullable VARCHAR(2) DEFAULT '1');
CREATE TABLE TBL_CYXM(FID INT AUTO_INCREMENT PRIMARY KEY, V_XMMC VARCHAR(60), V_HY VARCHAR(40), V_XMJJ VARCHAR(1000), V_LXDH VARCHAR(20),
  PICNAME VARCHAR(400), FORMERPICNAME VARCHAR(800), DEPT_ID INT, X_POINT DECIMAL(12,6), Y_POINT DECIMAL(12,6), N_SHENGID INT);
CREATE TABLE TBL_XMTD(N_ID INT AUTO_INCREMENT PRIMARY KEY, N_XMID INT, V_XM VARCHAR(40), V_ZW VARCHAR(40), V_JS VARCHAR(400), picture VARCHAR(400) DEFAULT '');
CREATE TABLE TBL_CYTZR(FID INT AUTO_INCREMENT PRIMARY KEY, V_XM VARCHAR(40), V_JG VARCHAR(60), V_LY VARCHAR(60), V_LXDH VARCHAR(20),
  PICNAME VARCHAR(400) DEFAULT '', FORMERPICNAME VARCHAR(800) DEFAULT '', DEPT_ID INT, X_POINT DECIMAL(12,6), Y_POINT DECIMAL(12,6), N_SHENGID INT);
CREATE TABLE TBL_CYHY(FID INT AUTO_INCREMENT PRIMARY KEY, V_HYMC VARCHAR(60), V_HYDD VARCHAR(120), V_HYSJ VARCHAR(19), V_LXDH VARCHAR(20),
  PICNAME VARCHAR(400), FORMERPICNAME VARCHAR(800), V_HYYCTP VARCHAR(800) DEFAULT '', DEPT_ID INT, X_POINT DECIMAL(12,6), Y_POINT DECIMAL(12,6), N_SHENGID INT);
CREATE TABLE TBL_CYHY_BM(N_HYBMID INT AUTO_INCREMENT PRIMARY KEY, N_HYID INT, V_XM VARCHAR(40), V_DH VARCHAR(20), V_GS VARCHAR(60), DEPT_ID INT);
CREATE TABLE TBL_CYTDCY(FID INT AUTO_INCREMENT PRIMARY KEY, V_FHQMC VARCHAR(60), V_DZ VARCHAR(120), V_JJ VARCHAR(1000), V_LXDH VARCHAR(20),
  PICNAME VARCHAR(400), FORMERPICNAME VARCHAR(800), DEPT_ID INT, X_POINT DECIMAL(12,6), Y_POINT DECIMAL(12,6), N_SHENGID INT);
CREATE TABLE TBL_IMAGE(V_PATH VARCHAR(300) PRIMARY KEY, B_DATA VARBINARY);
CREATE VIEW V_SHOP AS SELECT s.FID, s.OP_ID, '商家名称:' || s.V_SHANGJIANAME || '#1#0#0#1#333333#1#16#2' FNAME,
  '商家地址:' || s.V_DIZHI || '#2#1#0#2#0#0#13#3' FNAME0, '人均:' || s.N_RJ || '元#3#1#1#2#0#0#13#4' FNAME1, '营业时间:' || s.V_SCSJ || '#4#1#0#3#0#0#13#5' FNAME2,
  s.PICNAME, s.X_POINT, s.Y_POINT, s.N_SCFW scfw_value, s.DEPT_ID data_deptId, s.N_MBID data_mbid, s.V_MBNAME data_mbName, s.V_SCSJ scsj_value, s.N_IFFP iffp_value,
  CASE WHEN EXISTS(SELECT 1 FROM TBL_YHQ y WHERE y.DEPT_ID = s.DEPT_ID) THEN 'true' ELSE 'false' END isYHQ, '0' ifMyselfData, '0' ifChildData,
  s.N_SCF scf_value, s.N_MJYF mjyf_value, s.N_ZFZT zfzt_value, s.V_DIANHUA sjdh_value, s.N_QSJG qsjg_value, s.N_PLUSMINUTES n_plusminutes, s.N_WAITTIME,
  s.N_DATETYPE, s.N_XINGJIPF N_XINGJIPF_value, p.V_SHENGNAME proname_value, s.V_SHANGJIANAME, s.N_SHIID, s.N_XIANID, s.N_REDIAN, s.N_DALEI, s.N_XIAOLEI, s.n_zcfs, s.n_isonline
  FROM TBL_MEISHI s LEFT JOIN INI_SHENG p ON p.N_SHENGID = s.N_SHENGID;

INSERT INTO APPCONFIG VALUES('h2', '0', 'o2oljxmj');
INSERT INTO APPVERSION VALUES('o2oljxmj', 1, '0', 'o2oljxmj', 'http://update.example:80/o2oljx/updateversion/o2oljxmj.apk', 'target/resources.ap_');
INSERT INTO MAPLAYER VALUES(1, '', '1', 'JHXT_GISGLY', 1);
INSERT INTO INI_SHENG VALUES(11000000, '北京市'), (31000000, '上海市');
INSERT INTO INI_SHI VALUES(11010000, '北京'), (31010000, '上海');
INSERT INTO INI_XIAN VALUES(11010800, '海淀区'), (11010500, '朝阳区'), (31011500, '浦东新区');
INSERT INTO INI_YHPJ VALUES(1, '注册用户', 0), (2, '铜牌用户', 100), (3, '银牌用户', 500), (4, '金牌用户', 2000), (5, '钻石用户', 5000);
INSERT INTO INI_SHSJD VALUES(1, '09:00-12:00'), (2, '12:00-15:00'), (3, '15:00-18:00'), (4, '18:00-21:00');
INSERT INTO INI_SHSJ VALUES(1, '今天'), (2, '明天');
INSERT INTO INI_TYPE_MAIN VALUES(1, 1, '超市', '超市', '2', 'http://www.imghost.example:80/o2oljx/upload/c1.png###', 1),
  (2, 1, '美食', '美食', '2', 'http://www.imghost.example:80/o2oljx/upload/c2.png###', 2), (3, 1, '水果', '水果', '1', 'http://www.imghost.example:80/o2oljx/upload/c3.png###', 3);
INSERT INTO USER_USERS(USER_ID, DEPT_ID, USER_NAME, REAL_NAME, N_ROLEID, V_PASSWORD, N_TEL, V_YX, N_SEX, V_EXTENSIONID, V_PARENTID, V_TOKEN, n_yhpf, N_JF, n_longitude, n_latitude) VALUES
  (1, 1001, '小明', '王小明', '2', '123456', '13800000000', 'xiaoming@mail.example', '1', 'A1001', 11, 'token-1', 3, 120, NULL, NULL),
  (2, 1002, '小红', '李小红', '2', '654321', '13900000000', NULL, '2', 'A1002', NULL, NULL, 0, 0, NULL, NULL),
  (3, 1003, '老张', '张师傅', '4', '111111', '13700000000', NULL, '1', 'A1003', NULL, NULL, 5, 0, 116.315000, 39.975000);
ALTER TABLE USER_USERS ALTER COLUMN USER_ID RESTART WITH 100;
INSERT INTO TBL_MEISHI(FID, V_SHANGJIANAME, V_DIZHI, N_RJ, V_SCSJ, PICNAME, X_POINT, Y_POINT, N_SCFW, DEPT_ID, N_IFFP, N_SCF, N_MJYF, N_ZFZT, V_DIANHUA, N_QSJG,
  N_PLUSMINUTES, N_WAITTIME, N_DATETYPE, N_XINGJIPF, N_SHENGID, N_SHIID, N_XIANID, N_DALEI) VALUES
  (11, '绿叶超市', '北京市海淀区学院路1号', 30, '8:00-22:00', 'http://www.imghost.example:80/o2oljx/upload/s11.png###', 116.310000, 39.980000, 3, 2011, '1', 5, 30, '0', '01080000011', 20, 20, 30, '1', 4, 11000000, 11010000, 11010800, 1),
  (12, '好味餐厅', '北京市朝阳区建国路8号', 45, '10:00-14:00/17:00-21:00', 'http://www.imghost.example:80/o2oljx/upload/s12.png###', 116.460000, 39.910000, 5, 2012, '0', 6, 50, '1', '01080000012', 30, 30, 45, '1', 5, 11000000, 11010000, 11010500, 2),
  (13, '鲜果园', '北京市海淀区中关村大街9号', 20, '7:00-23:00', 'http://www.imghost.example:80/o2oljx/upload/s13.png###', 116.320000, 39.960000, 2, 2013, '0', 3, 25, '1', '01080000013', 15, 15, 30, '1', 3, 11000000, 11010000, 11010800, 3),
  (21, '浦东便利店', '上海市浦东新区世纪大道100号', 25, '0:00-24:00', 'http://www.imghost.example:80/o2oljx/upload/s21.png###', 121.510000, 31.240000, 3, 2021, '1', 4, 30, '0', '02180000021', 10, 20, 30, '1', 4, 31000000, 31010000, 31011500, 1);
UPDATE TBL_MEISHI SET N_REDIAN = CASE FID WHEN 11 THEN 1 WHEN 12 THEN 3 WHEN 13 THEN 2 ELSE 5 END, N_XIAOLEI = CASE FID WHEN 12 THEN 2 WHEN 13 THEN 4 ELSE 1 END;
ALTER TABLE TBL_MEISHI ALTER COLUMN FID RESTART WITH 100;
-- The categories that the older home page's tiles (HomePageLiang) look up by name, each with a shop in 东城区 (FID 10 + category).
INSERT INTO INI_TYPE_MAIN SELECT N, 1, NAME, NAME, '2', 'http://www.imghost.example:80/o2oljx/upload/c' || N || '.png###', N FROM (VALUES (4, '珠宝'), (5, '服装'), (6, '美妆'), (7, '箱包')) t(N, NAME);
INSERT INTO TBL_MEISHI(FID, V_SHANGJIANAME, V_DIZHI, N_RJ, V_SCSJ, PICNAME, X_POINT, Y_POINT, N_SCFW, DEPT_ID, N_IFFP, N_SCF, N_MJYF, N_ZFZT, V_DIANHUA, N_QSJG,
  N_PLUSMINUTES, N_WAITTIME, N_DATETYPE, N_XINGJIPF, N_SHENGID, N_SHIID, N_XIANID, N_DALEI) SELECT 10 + N, NAME, '北京市东城区王府井大街' || N || '号', 100 * N, '10:00-21:00',
  'http://www.imghost.example:80/o2oljx/upload/s' || (10 + N) || '.png###', 116.41 + N / 1000.0, 39.914, 5, 2010 + N, '1', 0, 0, '0', '010800000' || (10 + N), 0, 30, 60, '1', 4,
  11000000, 11010000, 11010100, N FROM (VALUES (4, '金饰珠宝'), (5, '衣尚服装'), (6, '美妆小铺'), (7, '行者箱包')) t(N, NAME);
INSERT INTO TBL_CAILEI VALUES(1, '饮料', 2011, 1), (2, '零食', 2011, 2), (3, '热菜', 2012, 1), (4, '主食', 2012, 2), (5, '水果', 2013, 1), (6, '乳品', 2021, 1);
INSERT INTO TBL_CAIDAN(N_CAIDANID, V_CAIMING, N_CAIJIA, N_YUANJ, PICNAME, FORMERPICNAME, V_SPXQ, saleGoodsNum, N_SJID, DEPT_ID, n_cailei) VALUES
  (501, '可乐', 3, 4, 'http://www.imghost.example:80/o2oljx/upload/g501.png', 'http://www.imghost.example:80/o2oljx/upload/g501.png###', '冰镇可乐,清爽解渴&&http://www.imghost.example:80/o2oljx/upload/g501.png@@', 120, 11, 2011, 1),
  (502, '薯片', 6, 7, 'http://www.imghost.example:80/o2oljx/upload/g502.png', 'http://www.imghost.example:80/o2oljx/upload/g502.png###', '', 45, 11, 2011, 2),
  (503, '矿泉水', 2, 2, 'http://www.imghost.example:80/o2oljx/upload/g503.png', 'http://www.imghost.example:80/o2oljx/upload/g503.png###', '', 300, 11, 2011, 1),
  (504, '果汁', 5, 6, 'http://www.imghost.example:80/o2oljx/upload/g501.png', 'http://www.imghost.example:80/o2oljx/upload/g501.png###', '', 10, 11, 2011, 1),
  (511, '宫保鸡丁', 22, 28, 'http://www.imghost.example:80/o2oljx/upload/g511.png', 'http://www.imghost.example:80/o2oljx/upload/g511.png###', '鸡丁花生,微辣&&http://www.imghost.example:80/o2oljx/upload/g511.png@@', 60, 12, 2012, 3),
  (512, '米饭', 2, 2, 'http://www.imghost.example:80/o2oljx/upload/g512.png', 'http://www.imghost.example:80/o2oljx/upload/g512.png###', '', 90, 12, 2012, 4),
  (521, '苹果', 8, 10, 'http://www.imghost.example:80/o2oljx/upload/g521.png', 'http://www.imghost.example:80/o2oljx/upload/g521.png###', '', 30, 13, 2013, 5),
  (531, '牛奶', 5, 6, 'http://www.imghost.example:80/o2oljx/upload/g531.png', 'http://www.imghost.example:80/o2oljx/upload/g531.png###', '', 25, 21, 2021, 6);
ALTER TABLE TBL_CAIDAN ALTER COLUMN N_CAIDANID RESTART WITH 1000;
INSERT INTO TBL_JFSP(N_CAIDANID, N_SXJF, N_ZFJG) VALUES(503, 10, 1), (502, 50, 0), (511, 100, 0);
INSERT INTO TBL_JF VALUES(1, 2011, 120), (1, 2012, 30);
INSERT INTO TBL_LBT(N_TYPE, PICNAME, V_NAME, N_SHOW, ADDRESS_TYPE, ADDRESSID, N_SJID, N_SORT) VALUES
  ('1', 'http://www.imghost.example:80/o2oljx/upload/b1.png', '首页', '1', '1', '12', NULL, 1),
  ('1', 'http://www.imghost.example:80/o2oljx/upload/b2.png', '首页', '1', '2', '511', NULL, 2),
  ('2', 'http://www.imghost.example:80/o2oljx/upload/b2.png', '广告', '1', '1', '11', 11, 1);
INSERT INTO TBL_GWC(USER_ID, N_SPID, N_SHUL, N_CAIJIA, DEPT_ID) VALUES(1, 501, 2, 3, 2011);
INSERT INTO TBL_SHDZ(USER_ID, DEPT_ID, custName, telNum, phoneNum, N_SHENGID, N_SHIID, N_XIANID, particularAddr, postCode, defoultAddr) VALUES
  (1, 1001, '王小明', '', '13800000000', 11000000, 11010000, 11010800, '北京市海淀区学院路5号2单元301', '100083', '1');
INSERT INTO TBL_FPXX(USER_ID, DEPT_ID, v_fplxname, v_fpttname, v_dwmc, v_fpnrname) VALUES(1, 1001, '普通发票（纸质）', '个人', '', '明细');
INSERT INTO TBL_DINGDAN(N_DINGDANID, USER_ID, DEPT_ID, DEPT_ID_SJ, N_SJID, D_SCSJ, N_DDZTID, N_ZFFSID, N_ZJE, N_SJFK, N_SJYF, N_ADDRID, V_SHSJ, user_idshr) VALUES
  (9001, 1, 1001, 2011, 11, '2024-05-01 12:00:00', 1, '货到付款', 6, 11, 5, 1, '今天 18:00-21:00', NULL),
  (9002, 1, 1001, 2012, 12, '2024-04-20 18:30:00', 8, '货到付款', 24, 30, 6, 1, '今天 18:00-21:00', 3),
  (9003, 1, 1001, 2011, 11, '2024-05-02 09:10:00', 9, '货到付款', 12, 17, 5, 1, '今天 09:00-12:00', 3);
ALTER TABLE TBL_DINGDAN ALTER COLUMN N_DINGDANID RESTART WITH 10000;
INSERT INTO TBL_DINGDANMX(N_DINGDANID, N_SPID, V_CAIMING, N_SHUL, N_CAIJIA, N_SPJG, imgPath) VALUES
  (9001, 501, '可乐', 2, 3, 6, 'http://www.imghost.example:80/o2oljx/upload/g501.png'),
  (9002, 511, '宫保鸡丁', 1, 22, 22, 'http://www.imghost.example:80/o2oljx/upload/g511.png'),
  (9002, 512, '米饭', 1, 2, 2, 'http://www.imghost.example:80/o2oljx/upload/g512.png'),
  (9003, 502, '薯片', 2, 6, 12, 'http://www.imghost.example:80/o2oljx/upload/g502.png');
INSERT INTO TBL_YHQ(N_YHID, V_YHNAME, N_YHQJE, N_YHTJ, V_STARTTIME, V_ENDTIME, V_YHBZ, N_SHUL, DEPT_ID) VALUES
  (1, '满30减5', 5, 30, '2024-01-01', '2030-12-31', '全店通用', 100, 2011), (2, '满50减10', 10, 50, '2024-01-01', '2030-12-31', '限堂食外卖', 50, 2012),
  (3, '满20减3', 3, 20, '2024-01-01', '2030-12-31', '限量一张', 1, 2013);
ALTER TABLE TBL_YHQ ALTER COLUMN N_YHID RESTART WITH 100;
INSERT INTO TBL_YHQ_YH(N_YHID, DEPT_ID) VALUES(1, 1001), (3, 1002);
INSERT INTO TBL_SC(USER_ID, OP_ID, FID) VALUES(1, 1, 12), (1, 9, 501), (2, 1, 13), (2, 9, 531);
INSERT INTO TBL_PJ(N_SPID, USER_ID, DEPT_ID_SJ, V_PJNR, N_XJPJ, D_PJSJ, picture, V_SJHFPJNR) VALUES
  (511, 2, 2012, '味道很好,送餐很快', 5, '2024-04-21 10:00:00', 'http://www.imghost.example:80/o2oljx/upload/g511.png###', '谢谢惠顾'),
  (501, 2, 2011, '很冰很爽', 4, '2024-05-03 09:00:00', '', ''), (501, 3, 2011, '价格实惠', 5, '2024-05-04 18:00:00', 'http://www.imghost.example:80/o2oljx/upload/g501.png###', '欢迎再来');
INSERT INTO TBL_YT(OP_ID, N_XMID, DEPT_ID, DEPT_ID_BYR, V_YTYX, N_YTZTID) VALUES(104, 1001, 1002, 1001, '想和您聊聊投资', '1'), (104, 1001, 1003, 1001, '约您下周见面', '3');
INSERT INTO TBL_SCDZ(V_DIZHINAME, N_LONGITUDE, N_LATITUDE, N_SHIID, DEPT_ID) VALUES('公司', 116.315000, 39.985000, 11010000, 1001);
INSERT INTO TBL_TABLES(tbl_id, ENAME, V_PKNAME) VALUES(1, 'TBL_MEISHI', 'FID'), (9, 'TBL_CAIDAN', 'N_CAIDANID'), (20, 'TBL_MEISHI', 'FID'),
  (55, 'USER_USERS', 'USER_ID'), (88, 'TBL_YHQ', 'N_YHID'), (95, 'TBL_PJ', 'N_PJID'), (110, 'TBL_YT', 'N_YTID'),
  (101, 'TBL_CYXM', 'FID'), (104, 'TBL_CYTZR', 'FID'), (105, 'TBL_CYHY', 'FID');
INSERT INTO TBL_TABLES VALUES(106, 'TBL_CYHY_BM', 'N_HYBMID', 'N_HYID');
INSERT INTO TBL_CYXM(FID, V_XMMC, V_HY, V_XMJJ, V_LXDH, PICNAME, FORMERPICNAME, DEPT_ID, X_POINT, Y_POINT, N_SHENGID) VALUES(1, '社区果蔬配送', '生鲜电商', '为社区居民配送当日果蔬', '13700000000',
  'http://www.imghost.example:80/o2oljx/upload/s13.png###', 'http://www.imghost.example:80/o2oljx/upload/s13.png@介绍图片###http://www.imghost.example:80/o2oljx/upload/g521.png@介绍图片###', 1003, 116.330000, 39.990000, 11000000);
INSERT INTO TBL_XMTD(N_XMID, V_XM, V_ZW, V_JS, picture) VALUES(1, '张师傅', '创始人', '十年生鲜经验', 'http://www.imghost.example:80/o2oljx/upload/g521.png###'), (1, '李小红', '运营', NULL, '');
INSERT INTO TBL_CYTZR(FID, V_XM, V_JG, V_LY, V_LXDH, DEPT_ID, X_POINT, Y_POINT, N_SHENGID) VALUES(1, '王投资', '海淀创投', '消费、生鲜', '13600000000', 1003,
  116.480000, 39.920000, 11000000), (1001, '小明', '学院路资本', '社区零售', '13800000000', 1001, NULL, NULL, NULL);
ALTER TABLE TBL_CYTZR ALTER COLUMN FID RESTART WITH 100;
INSERT INTO TBL_CYHY(FID, V_HYMC, V_HYDD, V_HYSJ, V_LXDH, PICNAME, FORMERPICNAME, V_HYYCTP, DEPT_ID, X_POINT, Y_POINT, N_SHENGID) VALUES(1, '创业路演会', '北京市海淀区学院路1号', '2030-06-01 14:00:00', '01080000011',
  'http://www.imghost.example:80/o2oljx/upload/b1.png###', 'http://www.imghost.example:80/o2oljx/upload/b1.png@会议议程###', 'http://www.imghost.example:80/o2oljx/upload/b1.png@会议议程###', 1003, 116.310000, 39.980000, 11000000);
INSERT INTO TBL_TABLES(tbl_id, ENAME, V_PKNAME) VALUES(117, 'TBL_CYTDCY', 'FID');
INSERT INTO TBL_CYTDCY(FID, V_FHQMC, V_DZ, V_JJ, V_LXDH, PICNAME, FORMERPICNAME, DEPT_ID, X_POINT, Y_POINT, N_SHENGID) VALUES(1, '学院路孵化器', '北京市海淀区学院路3号', '为初创团队提供工位和辅导',
  '01080000117', 'http://www.imghost.example:80/o2oljx/upload/s11.png###', 'http://www.imghost.example:80/o2oljx/upload/s11.png@介绍图片###', 1003, 116.320000, 39.985000, 11000000);
INSERT INTO TBL_FORMATION(tbl_id, ename, cname, dataType, seqid, sort, tblrow, isBold, fontSize, isnullable) VALUES
  (117, 'V_FHQMC', '孵化器名称', 'TEXT', '2', '1', '1', '1', '18', '0'), (117, 'V_DZ', '地址', 'TEXT', '1', '2', '', '0', '14', '1'),
  (117, 'V_JJ', '简介', 'TEXT', '0', '3', '', '0', '14', '1'), (117, 'V_LXDH', '联系电话', 'TEXT', '41', '4', '', '0', '14', '1');
INSERT INTO TBL_FORMATION(tbl_id, ename, cname, dataType, seqid, sort, tblrow, isBold, fontSize) VALUES
  (1, 'V_SHANGJIANAME', '商家名称', 'TEXT', '2', '1', '1', '1', '16'), (1, 'PICNAME', '图片', 'PICTURE', '15', '2', '', '0', '14'),
  (1, 'V_DIZHI', '地址', 'TEXT', '40', '3', '', '0', '14'), (1, 'V_DIANHUA', '电话', 'TEXT', '41', '4', '', '0', '14'),
  (1, 'V_SCSJ', '营业时间', 'TEXT', '1', '5', '', '0', '14'), (1, 'N_RJ', '人均', 'NUMBER', '1', '6', '', '0', '14'),
  (9, 'V_CAIMING', '名称', 'TEXT', '2', '1', '1', '1', '16'), (9, 'FORMERPICNAME', '图片', 'PICTURE', '15', '2', '', '0', '14'),
  (9, 'N_YUANJ', '原价', 'NUMBER', '65', '3', '2', '0', '12'), (9, 'N_CAIJIA', '现价', 'NUMBER', '68', '4', '2', '1', '14'),
  (9, 'V_SPXQ', '商品详情', 'TEXT', '59', '5', '', '0', '14'),
  (20, 'V_SHANGJIANAME', '商家名称', 'TEXT', '2', '1', '', '1', '16'), (20, 'V_DIZHI', '地址', 'TEXT', '1', '2', '', '0', '14'),
  (20, 'V_DIANHUA', '电话', 'TEXT', '1', '3', '', '0', '14'), (20, 'V_SCSJ', '营业时间', 'TEXT', '1', '4', '', '0', '14'),
  (55, 'USER_NAME', '昵称', 'TEXT', '2', '1', '', '1', '16'), (55, 'PICNAME', '头像', 'PICTURE', '15', '2', '', '0', '14'),
  (55, 'N_TEL', '手机', 'TEXT', '41', '3', '', '0', '14'), (55, 'V_YX', '邮箱', 'TEXT', '1', '4', '', '0', '14');
INSERT INTO TBL_FORMATION(tbl_id, ename, cname, dataType, seqid, sort, tblrow, isBold, fontSize, isnullable) VALUES
  (101, 'V_XMMC', '项目名称', 'TEXT', '2', '1', '1', '1', '18', '0'), (101, 'V_HY', '行业', 'TEXT', '1', '2', '', '0', '14', '1'),
  (101, 'V_XMJJ', '项目简介', 'TEXT', '0', '3', '', '0', '14', '1'), (101, 'V_LXDH', '联系电话', 'TEXT', '41', '4', '', '0', '14', '1'),
  (104, 'V_XM', '姓名', 'TEXT', '2', '1', '1', '1', '18', '0'), (104, 'V_JG', '投资机构', 'TEXT', '1', '2', '', '0', '14', '1'),
  (104, 'V_LY', '关注领域', 'TEXT', '1', '3', '', '0', '14', '1'), (104, 'V_LXDH', '联系电话', 'TEXT', '1', '4', '', '0', '14', '1'),
  (105, 'V_HYMC', '会议名称', 'TEXT', '2', '1', '1', '1', '18', '0'), (105, 'V_HYDD', '会议地点', 'TEXT', '1', '2', '', '0', '14', '1'),
  (105, 'V_HYSJ', '会议时间', 'TEXT', '1', '3', '', '0', '14', '1'), (105, 'V_LXDH', '联系电话', 'TEXT', '41', '4', '', '0', '14', '1'),
  (106, 'V_XM', '姓名', 'TEXT', '2', '1', '1', '1', '16', '0'), (106, 'V_DH', '电话', 'TEXT', '1', '2', '', '0', '14', '0'),
  (106, 'V_GS', '公司', 'TEXT', '1', '3', '', '0', '14', '1');
