-- The app's database, run once when it is first opened (DataBaseHelper).
-- Doneness tables: gourmet values are text in C and F, a range "low-high" or NA where the
-- level has none. USDA minimum safe temperatures are whole degrees, 0 where there is none.
-- Rows keep the order rare, medium, medium rare, medium well, well done: a level's row is
-- filled by every setting whose name its own contains, and the last one wins.

CREATE TABLE BEEF_ROAST (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO BEEF_ROAST VALUES
	(1, 'rare', '50-52', '122-126', 0, 0),
	(2, 'medium', '60-63', '140-145', 71, 160),
	(3, 'medium rare', '55-57', '131-135', 63, 145),
	(4, 'medium well', '65-68', '149-154', 0, 0),
	(5, 'well done', '70-72', '158-162', 77, 170);

CREATE TABLE BEEF_STEAKS (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO BEEF_STEAKS VALUES
	(1, 'rare', '50-52', '122-126', 0, 0),
	(2, 'medium', '60-63', '140-145', 71, 160),
	(3, 'medium rare', '55-57', '131-135', 63, 145),
	(4, 'medium well', '65-68', '149-154', 0, 0),
	(5, 'well done', '70-72', '158-162', 77, 170);

CREATE TABLE BURGER (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO BURGER VALUES
	(1, 'rare', 'NA', 'NA', 0, 0),
	(2, 'medium', '60-63', '140-145', 0, 0),
	(3, 'medium rare', 'NA', 'NA', 0, 0),
	(4, 'medium well', '65-68', '149-154', 0, 0),
	(5, 'well done', '70-72', '158-162', 71, 160);

CREATE TABLE FISH (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO FISH VALUES
	(1, 'rare', 'NA', 'NA', 0, 0),
	(2, 'medium', '55-57', '131-135', 0, 0),
	(3, 'medium rare', 'NA', 'NA', 0, 0),
	(4, 'medium well', 'NA', 'NA', 0, 0),
	(5, 'well done', '60-63', '140-145', 63, 145);

CREATE TABLE LAMB_CHOP (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO LAMB_CHOP VALUES
	(1, 'rare', '52-54', '126-129', 0, 0),
	(2, 'medium', '62-65', '144-149', 71, 160),
	(3, 'medium rare', '57-60', '135-140', 63, 145),
	(4, 'medium well', '68-70', '154-158', 0, 0),
	(5, 'well done', '72-74', '162-165', 77, 170);

CREATE TABLE PORK_CHOP (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO PORK_CHOP VALUES
	(1, 'rare', 'NA', 'NA', 0, 0),
	(2, 'medium', '62-64', '144-147', 63, 145),
	(3, 'medium rare', 'NA', 'NA', 0, 0),
	(4, 'medium well', '66-68', '151-154', 0, 0),
	(5, 'well done', '70-72', '158-162', 71, 160);

CREATE TABLE RACK_OF_LAMB (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO RACK_OF_LAMB VALUES
	(1, 'rare', '52-54', '126-129', 0, 0),
	(2, 'medium', '62-65', '144-149', 71, 160),
	(3, 'medium rare', '57-60', '135-140', 63, 145),
	(4, 'medium well', '68-70', '154-158', 0, 0),
	(5, 'well done', '72-74', '162-165', 77, 170);

CREATE TABLE ROLLED_ROASTSA (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO ROLLED_ROASTSA VALUES
	(1, 'rare', 'NA', 'NA', 0, 0),
	(2, 'medium', '60-63', '140-145', 0, 0),
	(3, 'medium rare', 'NA', 'NA', 0, 0),
	(4, 'medium well', '65-68', '149-154', 0, 0),
	(5, 'well done', '70-72', '158-162', 71, 160);

CREATE TABLE VEAL_CHOP (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO VEAL_CHOP VALUES
	(1, 'rare', 'NA', 'NA', 0, 0),
	(2, 'medium', '60-63', '140-145', 71, 160),
	(3, 'medium rare', '57-60', '135-140', 63, 145),
	(4, 'medium well', '65-68', '149-154', 0, 0),
	(5, 'well done', '70-72', '158-162', 77, 170);

CREATE TABLE VEAL_RACK (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO VEAL_RACK VALUES
	(1, 'rare', 'NA', 'NA', 0, 0),
	(2, 'medium', '60-63', '140-145', 71, 160),
	(3, 'medium rare', '57-60', '135-140', 63, 145),
	(4, 'medium well', '65-68', '149-154', 0, 0),
	(5, 'well done', '70-72', '158-162', 77, 170);

CREATE TABLE WHOLE_CHICKEN (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO WHOLE_CHICKEN VALUES
	(1, 'rare', 'NA', 'NA', 0, 0),
	(2, 'medium', 'NA', 'NA', 0, 0),
	(3, 'medium rare', 'NA', 'NA', 0, 0),
	(4, 'medium well', 'NA', 'NA', 0, 0),
	(5, 'well done', '74-77', '165-171', 74, 165);

CREATE TABLE WHOLE_TURKEY (id INTEGER PRIMARY KEY, temp_setting TEXT, gourmet_c TEXT, gourmet_f TEXT, usdac INTEGER, usdaf INTEGER);
INSERT INTO WHOLE_TURKEY VALUES
	(1, 'rare', 'NA', 'NA', 0, 0),
	(2, 'medium', 'NA', 'NA', 0, 0),
	(3, 'medium rare', 'NA', 'NA', 0, 0),
	(4, 'medium well', 'NA', 'NA', 0, 0),
	(5, 'well done', '74-77', '165-171', 74, 165);

CREATE TABLE HISTORY_MENU (id INTEGER PRIMARY KEY AUTOINCREMENT, menu INTEGER, type INTEGER, target_temp INTEGER, time_stamp TEXT, total_time INTEGER);
CREATE TABLE HISTORY_DATA (id INTEGER PRIMARY KEY AUTOINCREMENT, history_menu_id INTEGER, current_temp INTEGER);
