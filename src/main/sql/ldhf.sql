-- The app's bundled database (assets/ldhf.db), built by the Maven build with sqlite3.
-- DataBaseHelper copies it on first use and stamps it with version 5.
create table Province (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, provinceId VARCHAR, provinceName VARCHAR, provinceVersion INT);
create table City (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, cityId VARCHAR, cityName VARCHAR, provinceId VARCHAR);
-- Weekly weight gain rules in grams by BMI type (1 thin, 2 normal, 3 fat, 4 ultra fat), one baby.
create table BmiRule (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, week INT NOT NULL, minBmi FLOAT, maxBmi FLOAT, minWeightDelta FLOAT, bestWeightDelta FLOAT, maxWeightDelta FLOAT, type INT NOT NULL, babyCount INT DEFAULT 1);
create table RemindPregnancyCalendar (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, date CHAR NOT NULL, before_time CHAR NOT NULL, select_id INTEGER NOT NULL, title CHAR, place CHAR, details CHAR, is_today CHAR NOT NULL, remind CHAR NOT NULL);
create table Event (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL, date CHAR NOT NULL, dtstart INTEGER NOT NULL, dtend INTEGER NOT NULL);
create table Weight (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, weight FLOAT NOT NULL, record_date LARGEINT NOT NULL, member_id VARCHAR NOT NULL, isUpload integer default 0);
create table Steps (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, step INT NOT NULL, record_date long NOT NULL, member_id VARCHAR NOT NULL, isUpload integer DEFAULT 0);
create table Exam (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, testId TEXT, testContent TEXT, title TEXT, testImgUrl TEXT, selfTestingCategoty INT);
create table ExamOption (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, testId TEXT, selfTestOptionId TEXT, explain TEXT, content TEXT, tips TEXT, isCorrectAnswer INT);
create table ChatMessage (id INTEGER PRIMARY KEY AUTOINCREMENT, messageId INT, conversationId VARCHAR, messageContentType INT, sendId Int, createAt INT64, sendStatus int, messageContent VARCHAR);
create table VideoRecord (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, videoId VARCHAR, videoName VARCHAR, videoUrl VARCHAR, videoThumb VARCHAR, pausePosition INT, videoDesc VARCHAR, recordTime LARGEINT, videoDuration INT);

insert into Province (provinceId, provinceName, provinceVersion) values ('11', '北京市', 1), ('31', '上海市', 1), ('44', '广东省', 1);
insert into City (cityId, cityName, provinceId) values ('1101', '北京市', '11'), ('3101', '上海市', '31'), ('4401', '广州市', '44'), ('4403', '深圳市', '44');

-- Weeks 1-13 share 0.5-2 kg; from week 14 each type gains its weekly range.
with recursive w(n) as (select 1 union all select n + 1 from w where n < 40),
t(type, minBmi, maxBmi, lo, hi) as (values (1, 0, 18.5, 440, 580), (2, 18.5, 24.9, 350, 500), (3, 25, 29.9, 230, 330), (4, 30, 99, 170, 270))
insert into BmiRule (week, minBmi, maxBmi, minWeightDelta, bestWeightDelta, maxWeightDelta, type, babyCount)
select n, minBmi, maxBmi, case when n <= 13 then 38 else lo end, case when n <= 13 then 96 else (lo + hi) / 2 end, case when n <= 13 then 154 else hi end, type, 1 from w, t order by type, n;
