-- The city database of the city list (registration.SQLdm builds city.db from this file).
CREATE TABLE city (name TEXT PRIMARY KEY, pinyin TEXT NOT NULL);
INSERT INTO city VALUES ('北京市', 'beijing');
INSERT INTO city VALUES ('成都市', 'chengdu');
INSERT INTO city VALUES ('重庆市', 'chongqing');
INSERT INTO city VALUES ('广州市', 'guangzhou');
INSERT INTO city VALUES ('杭州市', 'hangzhou');
INSERT INTO city VALUES ('南京市', 'nanjing');
INSERT INTO city VALUES ('上海市', 'shanghai');
INSERT INTO city VALUES ('深圳市', 'shenzhen');
INSERT INTO city VALUES ('天津市', 'tianjin');
INSERT INTO city VALUES ('武汉市', 'wuhan');
