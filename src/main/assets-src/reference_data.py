#!/usr/bin/env python3
"""Makes src/main/assets/ReferenceData.sqlite, the almanac calendar's data (KalendarMainActivity).

Run: python3 src/main/assets-src/reference_data.py
IndexTable(_Date 'yyyy-MM-dd', gz, jx): each day from FIRST to LAST with its stem-branch (干支) and
its day officer (建除十二值星). YJData(gz, jx, yi, ji): for each pair, the activities it suits (宜)
and those it doesn't (忌), items each followed by a space. They follow two simple rules, not an
authoritative almanac: the officer's own 宜/忌 below, and the day's stem and branch taboos (彭祖百忌),
which move an activity from 宜 to 忌. The officer is (day branch - month branch) mod 12, the month
starting on the day of its solar term (节), computed with a low-precision solar longitude (Beijing time).
"""
import datetime, math, os, sqlite3

FIRST, LAST = datetime.date(2015, 11, 1), datetime.date(2030, 12, 31)
STEMS, BRANCHES = "甲乙丙丁戊己庚辛壬癸", "子丑寅卯辰巳午未申酉戌亥"
OFFICERS = {  # officer: (宜, 忌)
	"建": ("出行 上任 祈福 会友", "动土 开仓 嫁娶 安葬"),
	"除": ("祭祀 沐浴 扫舍 求医", "嫁娶 出行"),
	"满": ("祭祀 祈福 开市 纳财", "嫁娶 栽种 上任"),
	"平": ("修造 祭祀 平治道涂", "嫁娶 开市"),
	"定": ("嫁娶 纳采 订盟 祭祀 祈福 会友", "出行 词讼"),
	"执": ("捕捉 纳财 祭祀", "开市 出行 移徙"),
	"破": ("求医 破屋", "嫁娶 开市 出行 动土"),
	"危": ("祭祀 安床", "出行 登高"),
	"成": ("嫁娶 开市 入学 出行 纳采", "词讼"),
	"收": ("纳财 收割", "安葬 出行"),
	"开": ("嫁娶 开市 出行 入学 修造", "安葬 动土"),
	"闭": ("筑堤 补垣", "嫁娶 出行 开市"),
}
STEM_TABOO = "开仓 栽种 修灶 剃头 置产 立券 经络 酝酿 开井 词讼".split()
BRANCH_TABOO = "问卜 冠带 祭祀 开井 哭泣 出行 盖屋 求医 安床 会友 纳畜 嫁娶".split()


def sun_longitude(jd):
	"""Apparent solar longitude in degrees (Meeus, low precision)."""
	t = (jd - 2451545.0) / 36525
	l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t
	m = math.radians(357.52911 + 35999.05029 * t - 0.0001537 * t * t)
	c = ((1.914602 - 0.004817 * t - 0.000014 * t * t) * math.sin(m)
		+ (0.019993 - 0.000101 * t) * math.sin(2 * m) + 0.000289 * math.sin(3 * m))
	return (l0 + c - 0.00569 - 0.00478 * math.sin(math.radians(125.04 - 1934.136 * t))) % 360


def jd_of(day):  # Julian day at 0h Beijing time (UTC+8), TT - UT taken as 69 s
	return day.toordinal() + 1721424.5 - 8 / 24 + 69 / 86400


def month_branch(day):
	"""Branch of the solar month holding the day: 立春 (315°) starts 寅, each 30° one more."""
	lon = sun_longitude(jd_of(day + datetime.timedelta(days=1)))  # at the day's end
	return (int(((lon - 315) % 360) // 30) + 2) % 12


def main():
	out = os.path.join(os.path.dirname(__file__), "..", "assets", "ReferenceData.sqlite")
	if os.path.exists(out):
		os.remove(out)
	db = sqlite3.connect(out)
	db.execute("PRAGMA page_size = 1024")
	db.execute("CREATE TABLE IndexTable (_Date TEXT, gz TEXT, jx TEXT)")
	db.execute("CREATE TABLE YJData (gz TEXT, jx TEXT, yi TEXT, ji TEXT)")
	names = list(OFFICERS)
	for n in range(60):
		gz = STEMS[n % 10] + BRANCHES[n % 12]
		taboo = [STEM_TABOO[n % 10], BRANCH_TABOO[n % 12]]
		for jx, (yi, ji) in OFFICERS.items():
			yi = [a for a in yi.split() if a not in taboo]
			ji = ji.split() + [a for a in taboo if a not in ji.split()]
			db.execute("INSERT INTO YJData VALUES (?, ?, ?, ?)",
				(gz, jx, "".join(a + " " for a in yi), "".join(a + " " for a in ji)))
	day = FIRST
	while day <= LAST:
		n = (day.toordinal() + 1721425 + 49) % 60  # Julian day number + 49: 0 is 甲子
		jx = names[(n % 12 - month_branch(day)) % 12]
		db.execute("INSERT INTO IndexTable VALUES (?, ?, ?)",
			(day.isoformat(), STEMS[n % 10] + BRANCHES[n % 12], jx))
		day += datetime.timedelta(days=1)
	db.commit()
	db.execute("VACUUM")
	db.close()


if __name__ == "__main__":
	main()
