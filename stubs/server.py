# Stand-in server for the two online services the app talks to:
# - the quiz content web service (GlobalVariables.URL_SERVICE): online topics, tests drawn at
#   random from a topic, and the paragraphs of a topic, answered from stubs/online_data.json;
# - the Twitter API (GlobalVariables.URL_TWITTER, under /twitter/): the OAuth 1.0a sign-in
#   (request token, authorize page, access token) and posting a status. Signatures are not
#   checked; tokens and verifiers must be ones this server issued.
# Python 3 standard library only. Usage: python3 stubs/server.py [PORT]   (default 8765)

import json
import os
import random
import re
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlencode, urlsplit

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "online_data.json")
with open(DATA_FILE, encoding="utf-8") as f:
	DATA = json.load(f)

lock = threading.Lock()
request_tokens = {}  # token -> {"secret", "callback", "verifier"}
access_tokens = {}  # token -> secret
status_ids = iter(range(int(time.time() * 1000), 1 << 62))

DAYS = ["Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"]
MONTHS = ["Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"]


def twitter_date(t):
	g = time.gmtime(t)
	return "%s %s %02d %02d:%02d:%02d +0000 %d" % (DAYS[g.tm_wday], MONTHS[g.tm_mon - 1], g.tm_mday,
		g.tm_hour, g.tm_min, g.tm_sec, g.tm_year)


def topic_questions(topic_id):
	return [q for q in DATA["questions"] if q["topic_id"] == topic_id]


def topic_json(t):
	return {"id": t["id"], "title": t["title"], "hasChild": 0, "isLearnt": 0, "parent_id": t["parent_id"],
		"numques": len(topic_questions(t["id"])), "time": t["time"]}


def test_json(q):
	question = {"id": q["id"], "content": q["content"], "level": q["level"], "img_content": q.get("img_content", ""),
		"topic_id": q["topic_id"], "explain_content": q.get("explain_content", ""),
		"explain_img": q.get("explain_img", ""), "paragraph_id": q.get("paragraph_id", -1)}
	answers = [{"id": a["id"], "content": a["content"], "istrue": a["istrue"], "img": a.get("img", "")}
		for a in q["answers"]]
	return {"question": question, "answers": answers}


def oauth_params(headers, body):
	# OAuth parameters from the Authorization header, then from the form body
	params = {}
	auth = headers.get("Authorization", "")
	if auth.startswith("OAuth "):
		for k, v in re.findall(r'(\w+)="([^"]*)"', auth):
			params[k] = unquote(v)
	for k, v in parse_qs(body).items():
		params.setdefault(k, v[0])
	return params


class Handler(BaseHTTPRequestHandler):
	protocol_version = "HTTP/1.1"

	def send(self, code, body, ctype="application/json; charset=utf-8", extra=None):
		if not isinstance(body, str):
			body = json.dumps(body, ensure_ascii=False)
		data = body.encode("utf-8")
		self.send_response(code)
		self.send_header("Content-Type", ctype)
		self.send_header("Content-Length", str(len(data)))
		for k, v in (extra or {}).items():
			self.send_header(k, v)
		self.end_headers()
		self.wfile.write(data)

	def send_text(self, code, text):
		self.send(code, text, "text/plain; charset=utf-8")

	def twitter_error(self, code, num, message):
		self.send(code, {"errors": [{"code": num, "message": message}]})

	def do_GET(self):
		url = urlsplit(self.path)
		query = {k: v[0] for k, v in parse_qs(url.query).items()}
		try:
			if url.path == "/topics":
				subject = query.get("subject", "")
				self.send(200, [topic_json(t) for t in DATA["topics"] if t["subject"] == subject])
			elif url.path == "/tests":
				questions = topic_questions(int(query["topic_id"]))
				number = min(int(query["number"]), len(questions))
				self.send(200, [test_json(q) for q in random.sample(questions, number)])
			elif url.path == "/paragraphs":
				topic_id = int(query["topic_id"])
				self.send(200, [{"id": p["id"], "content": p["content"]} for p in DATA["paragraphs"]
					if p["topic_id"] == topic_id])
			elif url.path == "/twitter/oauth/authorize":
				self.authorize(query.get("oauth_token", ""))
			else:
				self.send_text(404, "not found")
		except (KeyError, ValueError):
			self.send_text(400, "bad request")

	def do_POST(self):
		url = urlsplit(self.path)
		length = int(self.headers.get("Content-Length", 0))
		body = self.rfile.read(length).decode("utf-8")
		params = oauth_params(self.headers, body)
		if url.path == "/twitter/oauth/request_token":
			self.request_token(params)
		elif url.path == "/twitter/oauth/access_token":
			self.access_token(params)
		elif url.path == "/twitter/1.1/statuses/update.json":
			self.update_status(params, parse_qs(body).get("status", [""])[0])
		else:
			self.send_text(404, "not found")

	def request_token(self, params):
		callback = params.get("oauth_callback")
		if not callback:
			self.send_text(400, "oauth_callback missing")
			return
		token, secret = secrets.token_hex(16), secrets.token_hex(16)
		with lock:
			request_tokens[token] = {"secret": secret, "callback": callback, "verifier": None}
		self.send_text(200, urlencode({"oauth_token": token, "oauth_token_secret": secret,
			"oauth_callback_confirmed": "true"}))

	def authorize(self, token):
		with lock:
			entry = request_tokens.get(token)
			if entry is not None and entry["verifier"] is None:
				entry["verifier"] = secrets.token_hex(12)
		if entry is None:
			self.send_text(401, "unknown oauth_token")
			return
		callback = entry["callback"]
		location = callback + ("&" if "?" in callback else "?") + urlencode(
			{"oauth_token": token, "oauth_verifier": entry["verifier"]})
		self.send(302, "", "text/plain", {"Location": location})

	def access_token(self, params):
		token, verifier = params.get("oauth_token"), params.get("oauth_verifier")
		with lock:
			entry = request_tokens.get(token)
			ok = entry is not None and entry["verifier"] is not None and entry["verifier"] == verifier
			if ok:
				del request_tokens[token]
				access, secret = secrets.token_hex(16), secrets.token_hex(16)
				access_tokens[access] = secret
		if not ok:
			self.send_text(401, "invalid oauth_token or oauth_verifier")
			return
		user = DATA["twitter_user"]
		self.send_text(200, urlencode({"oauth_token": access, "oauth_token_secret": secret,
			"user_id": user["id"], "screen_name": user["screen_name"]}))

	def update_status(self, params, text):
		with lock:
			known = params.get("oauth_token") in access_tokens
		if not known:
			self.twitter_error(401, 89, "Invalid or expired token.")
			return
		if not text:
			self.twitter_error(403, 170, "Missing required parameter: status.")
			return
		user = DATA["twitter_user"]
		status_id = next(status_ids)
		print("tweet from @%s: %s" % (user["screen_name"], text), flush=True)
		self.send(200, {"id": status_id, "id_str": str(status_id), "text": text,
			"created_at": twitter_date(time.time()), "truncated": False, "source": "web",
			"favorited": False, "retweeted": False, "favorite_count": 0, "retweet_count": 0, "lang": "vi",
			"entities": {"hashtags": [], "symbols": [], "user_mentions": [], "urls": []},
			"user": {"id": user["id"], "id_str": str(user["id"]), "name": user["name"],
				"screen_name": user["screen_name"], "created_at": user["created_at"], "protected": False,
				"verified": False, "followers_count": 0, "friends_count": 0, "statuses_count": 1,
				"lang": "vi"}})


if __name__ == "__main__":
	port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
	server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
	print("serving on http://127.0.0.1:%d/" % port, flush=True)
	try:
		server.serve_forever()
	except KeyboardInterrupt:
		pass
