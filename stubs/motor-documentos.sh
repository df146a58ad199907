#!/usr/bin/env bash
# STAND-IN for the document engine, another program that can't be had here. It takes each .txt
# out of PASTA_ENTRADA and answers it in PASTA_SAIDA as "resp" + the request's name with its first
# letter upper-cased, written under a temporary name first: a success frame with the request's
# session. Run it from the folder that holds preferencias.properties.
set -u
setting() { sed -n "s/^$1=//p" preferencias.properties | tr -d '\r' | tail -n 1; }
entrada=$(setting PASTA_ENTRADA)
saida=$(setting PASTA_SAIDA)
mkdir -p "$entrada" "$saida"
echo "Motor de documentos (stand-in): lendo $entrada, respondendo em $saida"
while true; do
  for pedido in "$entrada"/*.txt; do
    [ -f "$pedido" ] || continue
    conteudo=$(cat "$pedido") && rm -f "$pedido" || continue
    nome=$(basename "$pedido")
    sessao=$(printf '%s' "${conteudo##*$'\t'}" | tr -cd '0-9')
    printf '@**@0\tOperação com sucesso\t%s*@@*\n' "$sessao" > "$saida/$nome.tmp"
    mv "$saida/$nome.tmp" "$saida/resp${nome^}"
    echo "Respondido: $nome"
  done
  sleep 0.2
done
