# Turns the hand-kept R.java into a values/public.xml that makes aapt assign exactly its ids.
# Input 1: resource names containing '.' (style names), one a line; input 2: the R.txt of a first
# aapt pass (the names res/ defines: the others are not pinned); input 3: R.java.
BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
FILENAME == ARGV[1] { k = $0; gsub(/[.:-]/, "_", k); real[k] = $0; next }
FILENAME == ARGV[2] { defined[$2 " " $3]; next }
/ class [a-z]+ \{/ { t = $0; sub(/.* class /, "", t); sub(/ .*/, "", t) }
/ static final int [A-Za-z0-9_]+ = 0x/ {
  n = $5; v = $7; sub(/;.*/, "", v)
  if (!((t " " n) in defined)) next
  if (n in real) n = real[n]
  if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n   # aapt checks publics before @+id in layouts
  printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, n, v
}
END { print "</resources>" }
